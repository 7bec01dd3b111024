/*
 * Walks an XMLTV string with Android's pull parser, keeping the fields of the current programme
 * element in local variables and emitting one EpgProgramme when its end tag arrives. Namespace
 * processing is off, so tag names are matched as written.
 */
package tasks

import android.util.Xml
import database.StreamDatabase.EpgProgramme
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/** Reads the programmes of an XMLTV document. */
object EpgParser {

    fun parse(xml: String): ArrayList<EpgProgramme> {
        val list = ArrayList<EpgProgramme>()
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(xml))
        var channel = ""
        var start = ""
        var stop = ""
        var title: String? = null
        var desc: String? = null
        // title and desc elements are read only while inside a programme element and are ignored
        // elsewhere.
        var inProgramme = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> when (parser.name) {
                    "programme" -> {
                        inProgramme = true
                        channel = parser.getAttributeValue(null, "channel") ?: ""
                        start = parser.getAttributeValue(null, "start") ?: ""
                        stop = parser.getAttributeValue(null, "stop") ?: ""
                        // Reset for each programme, so a programme without a title or desc does
                        // not inherit the previous one's.
                        title = null
                        desc = null
                    }
                    "title" -> if (inProgramme) title = parser.nextText()
                    "desc" -> if (inProgramme) desc = parser.nextText()
                }
                XmlPullParser.END_TAG -> if (parser.name == "programme") {
                    inProgramme = false
                    // A programme with no channel attribute is dropped. start and stop keep the
                    // raw attribute text, or "" when absent.
                    if (channel.isNotEmpty()) list.add(EpgProgramme(channel, start, stop, title, desc))
                }
            }
            event = parser.next()
        }
        return list
    }
}
