/*
 * Stand-in for the Kwai ad-attribution SDK's com.kwai.monitor.log.OAIDListener, written for this
 * app from MainActivity. Not the library's own code. A plain stand-in; the stand-in TurboAgent
 * never calls it.
 */
package com.kwai.monitor.log;

public interface OAIDListener {

    void OnOAIDValid(String oaid);
}
