/*
 * Builds a three-level region tree from the raw XML resource region by streaming it with a pull
 * parser and acting only on start tags. Each Province tag starts a new top-level item, each City
 * is attached to the latest Province and each Area to the latest City. The nesting therefore comes
 * from document order, not from how the tags are nested.
 */
package com.talrolia.common.utils

import android.content.Context
import android.util.Xml
import com.talrolia.common.R
import com.talrolia.common.dailog.model.ItemModel
import org.xmlpull.v1.XmlPullParser

object CityXmlPraserUtils {
    fun parserRegion(context: Context): ArrayList<ItemModel> {

        // Holds only provinces; cities and areas are reached through each item's items list.
        val cityList = ArrayList<ItemModel>()
        try {
            val stream = context.resources.openRawResource(R.raw.region)

            //xml解析器
            val parser = Xml.newPullParser()
            //设置需要进行解析的xml文件
            parser.setInput(stream, "UTF-8")
            //获取当前解析状态(开始解析，停止解析，当前的标签名称)
            var event = parser.eventType
            //省份
            var p = ItemModel()
            //市
            var c = ItemModel()
            //区
            var d = ItemModel()
            //循环读取信息，直到状态为停止解析
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_DOCUMENT // 开始解析
                    -> {
                    }
                    XmlPullParser.START_TAG -> {//判断当前的标签是不是xml的属性标签
                        // On every tag, attribute 0 is read as the code and attribute 1 as the
                        // description, so the XML must list them in that order.
                        if ("Province" == parser.name) {
                            //获取编码
                            val code = parser.getAttributeValue(0)
                            val desc = parser.getAttributeValue(1) //描述
                            p = ItemModel(code, desc)
                            cityList.add(p)
                        }
                        // A City seen before any Province is added to the initial placeholder p,
                        // which is never put into cityList, so that city is left out of the
                        // result.
                        if ("City" == parser.name) {
                            //获取编码
                            val code = parser.getAttributeValue(0)
                            val desc = parser.getAttributeValue(1) //描述
                            c = ItemModel(code, desc)
                            p.items.add(c)
                        }
                        if ("Area" == parser.name) {
                            //获取编码
                            val code = parser.getAttributeValue(0)
                            val desc = parser.getAttributeValue(1) //描述
                            d = ItemModel(code, desc)
                            c.items.add(d)
                        }
                    }
                    XmlPullParser.END_TAG -> {
                    }
                }
                event = parser.next() // 进入下一个标签
            }

        } catch (e: Exception) {
        }
        // Any read or parse exception leaves the loop early, and the provinces gathered up to then
        // are returned, possibly an empty list.
        return cityList
    }
}
