/*
 * AngleData stores an angle as unsigned degrees, minutes and seconds with a separate sign flag,
 * and keeps a signed decimal-degree copy in srcD. It converts this angle to and from several text
 * styles. fromStr picks a parser by style: the colon and symbol styles are rewritten into "d.mmss"
 * text for fromDSpotMS, while decimal and radian text goes through fromD. toDMS formats the stored
 * value back into text, carrying rounded seconds into minutes and degrees and adding a sign or a
 * hemisphere letter. The companion helpers read the configured style and digit count from
 * UnitSystem.
 */
package com.garnovex.ui.unitsystem.units

import com.garnovex.ui.unitsystem.UnitSystem
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs

@Suppress("unused")
class AngleData {
    private val tag = "Angle"

    /**
     * d, m and s are always set by the parsers below. The sign of the angle is kept apart from
     * them in negative.
     */
    var d: Int = 0
        private set
    var m: Int = 0
        private set
    var s: Double = 0.0
        private set
    var negative: Boolean = false
        private set

    /**
     * srcD is the signed angle in decimal degrees. calSrcD rebuilds it from the parts, and fromD
     * sets it directly.
     */
    var srcD: Double = 0.0
        private set
    /**
     * When this is true, toDMS strips trailing zeros, and then a trailing point, from the seconds
     * text.
     */
    var trimEndZero = false

    /**
     * AngleType decides whether toDMS prefixes N/S, E/W or a plain minus. fromType maps unknown
     * codes to NONE.
     */
    enum class AngleType(var type: Int) {
        NONE(0),
        LAT(1),
        LON(2);

        fun toValue(): Int = type

        companion object {
            fun fromType(type: Int): AngleType = values().firstOrNull { it.type == type } ?: NONE
        }
    }

    /**
     * fromType maps unknown codes to DSpotMMSS.
     */
    enum class AngleStyle(var type: Int) {
        DSpotMMSS(0),
        DMSColon(1),
        DMSMathSymbol(2),
        DecimalDegree(3),
        RAD(4);

        fun toValue(): Int = type

        companion object {
            fun fromType(type: Int): AngleStyle = values().firstOrNull { it.type == type } ?: DSpotMMSS
        }
    }

    var angleType: AngleType = AngleType.NONE

    constructor()

    constructor(degrees: Int, minutes: Int, seconds: Double) {
        fromDDMMSS(degrees, minutes, seconds)
    }

    /**
     * The text is read in the style configured in UnitSystem. With bIndex false, the colon and
     * symbol styles are parsed as themselves rather than as d.mmss.
     */
    constructor(dms: String) {
        fromD(fromSysFormat(dms, false))
    }

    constructor(d: Double, type: AngleType) {
        fromD(d)
        this.angleType = type
    }

    /**
     * Example: d=10, m=30, s=36 gives 10 + 0.5 + 0.01 = 10.51. If negative is set, the result
     * becomes -10.51. The abs call makes the result negative whatever the sign of the sum.
     */
    private fun calSrcD() {
        srcD = d.toDouble() + m.toDouble() / 60.0 + s / 3600.0
        if (negative) {
            srcD = 0 - abs(srcD)
        }
    }

    /**
     * Example: 10.51 gives d=10, minutes of about 30.6, m=30 and s of about 36. When
     * floating-point error leaves s within 1e-5 of 60, s becomes 0 and m goes up by one. A
     * resulting m of 60 then carries into d.
     */
    private fun fromD(d: Double) {
        srcD = d
        val absDegrees = abs(srcD)
        this.d = abs(absDegrees.toInt())
        val minutes = (absDegrees - this.d) * 60
        m = minutes.toInt()
        s = (minutes - m) * 60
        if (abs(s - 60.0) < 0.00001) {
            s = 0.0
            m++
        }
        if (abs(m - 60).toDouble() < 0.00001) {
            m = 0
            this.d++
        }
        negative = srcD < 0
    }

    fun fromDDMMSS(degrees: Int, minutes: Int, seconds: Double) {
        // d holds the magnitude; the sign lives only in negative, as in fromD.
        this.d = abs(degrees)
        negative = degrees < 0
        this.m = minutes
        this.s = seconds
        calSrcD()
    }

    /**
     * This returns whether the text parsed. On an empty or malformed input, most branches reset
     * the angle to zero. An unreadable number in the decimal or radian style is stored as 0.
     */
    fun fromStr(dms: String, angleStyle: AngleStyle): Boolean {
        val bResult: Boolean
        when (angleStyle) {
            AngleStyle.DSpotMMSS -> bResult = fromDSpotMS(dms)
            AngleStyle.DMSColon -> {
                // Example: "12:34:56.7" becomes "12.34" + "567", which is "12.34567", giving d=12,
                // m=34, s=56.7. Fewer than three fields resets the angle and returns false.
                val data: List<String> = dms.split(":")
                if (data.size < 3) {
                    fromDSpotMS("0.0000")
                    bResult = false
                } else {
                    bResult = fromDSpotMS(data[0] + "." + data[1] + data[2].replace(".", ""))
                }
            }
            AngleStyle.DMSMathSymbol -> {
                if (dms.isEmpty()) {
                    fromDSpotMS("0.0000")
                    bResult = false
                } else {
                    // Example: "12°34′56.7″" becomes "12.34567". Dots must be removed before °
                    // turns into the decimal point, or the seconds point would survive.
                    bResult = fromDSpotMS(dms.replace(".", "").replace("°", ".").replace("′", "").replace("″", ""))
                }
            }
            AngleStyle.DecimalDegree -> {
                if (dms.isEmpty()) {
                    fromD(0.0)
                    bResult = false
                } else {
                    val value = dms.toDoubleOrNull()
                    bResult = value != null
                    fromD(value ?: 0.0)
                }
            }
            AngleStyle.RAD -> {
                if (dms.isEmpty()) {
                    fromD(0.0)
                    bResult = false
                } else {
                    val value = dms.toDoubleOrNull()
                    bResult = value != null
                    // Radians are converted to degrees, so PI is stored as 180.
                    fromD((value ?: 0.0) * 180 / PI)
                }
            }
            else -> bResult = false
        }
        return bResult
    }

    // Parses "d.mmss..." text, optionally signed or carrying an N/S/E/W hemisphere letter
    private fun fromDSpotMS(dms: String): Boolean {
        var dms = dms
        var bResult = true
        try {
            var data: Array<String>
            dms = dms.trim()
            // The text after the point needs two minute digits followed by the seconds. "12."
            // becomes "12.00". One digit, as in "12.3", becomes "12.30". Three digits, as in
            // "12.345", becomes "12.3450", so the seconds keep two integer digits.
            if (dms.contains(".")) {
                if (dms.endsWith(".")) {
                    dms += "00"
                } else {
                    data = dms.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (data[1].count { it.isDigit() } != 1) {
                        data = dms.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (data[1].count { it.isDigit() } == 3) {
                            dms += "0"
                        }
                    } else {
                        dms += "0"
                    }
                }
            }
            if (dms.isEmpty()) return false
            // A hemisphere letter sets angleType. S and W become a minus sign and N and E are
            // dropped, so a leading letter acts as the sign.
            when {
                dms.contains("S") || dms.contains("N") -> angleType = AngleType.LAT
                dms.contains("E") || dms.contains("W") -> angleType = AngleType.LON
                else -> angleType = AngleType.NONE
            }
            dms = dms.replace("S", "-").replace("W", "-").replace("N", "").replace("E", "")
            negative = dms[0] == '-'
            if (negative) {
                dms = dms.substring(1)
            } else if (dms[0] == '+') {
                dms = dms.substring(1)
            }
            // Two digits after the point are the minutes. The rest are seconds, with a point
            // inserted after their second digit. Example: "12.34567" gives d=12, m=34 and s=56.7.
            // Out-of-range values are carried over: "12.3475" gives s=75, which becomes m=35,
            // s=15.
            if (dms.contains(".")) {
                val point = dms.indexOf(".")
                d = dms.substring(0, point).toInt()
                m = dms.substring(point + 1, point + 3).toInt()
                s = insert(dms.substring(point + 3, dms.length), ".", 1).ifEmpty { "0.0" }.toDouble()
                if (abs(s - 60.0) < 0.00001) {
                    s = 0.0
                    m++
                }
                if (abs(m - 60).toDouble() < 0.00001) {
                    m = 0
                    d++
                }
                if (s - 60.0 > 0.00001) {
                    m += (s / 60).toInt()
                    s %= 60.0
                }
                // This test catches only m above 60, since m equal to 60 was carried just above.
                if (m - 60.0 > 0.00001) {
                    d += m / 60
                    m %= 60
                }
                calSrcD()
            } else {
                this.d = dms.toInt()
                m = 0
                s = 0.0
                if (d < 0) {
                    negative = true
                }
                calSrcD()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bResult = false
        }
        return bResult
    }

    /**
     * addedStr goes right after the character at index. Example: "567" with index 1 gives "56.7".
     * Input of two characters or fewer is returned unchanged.
     */
    private fun insert(input: String, addedStr: String, index: Int): String {
        var result = ""
        val len = input.length
        for (i in 0 until len) {
            result += input[i]
            if (i == index) result += addedStr
        }
        return result
    }

    private fun replaceCharAt(input: String, index: Int, replacer: String): String {
        var result = ""
        val len = input.length
        for (i in 0 until len) {
            if (i == index) {
                result += replacer
            } else {
                result += input[i]
            }
        }
        return result
    }

    /**
     * The sign is ignored, and seconds count as zero within 1e-5.
     */
    fun isZero(): Boolean = d == 0 && m == 0 && abs(s - 0.0) < 0.00001

    /**
     * Seconds are first rounded HALF_UP to digits places, then carried. Example: 59.9996 with 3
     * digits rounds to 60.000, which becomes 0 and adds a minute. The pattern is "00.000" for 3
     * digits and "00" for 0 digits. Commas are replaced so a comma-decimal locale still yields
     * points.
     */
    fun toDMS(angleStyle: AngleStyle, bIndex: Boolean, digits: Int = 3): String {
        var degrees = this.d
        var minutes = this.m
        var resultDegrees = ""

        var seconds = this.s
        seconds = BigDecimal(seconds).setScale(digits, RoundingMode.HALF_UP).toDouble()

        if (abs(seconds - 60.0) < 0.00001) {
            seconds = 0.0
            minutes++
        }
        if (abs(minutes - 60).toDouble() < 0.00001) {
            degrees++
            minutes = 0
        }

        var strFormat = "00."
        for (i in 1..digits) {
            strFormat += "0"
        }
        if (strFormat.endsWith(".")) {
            strFormat = strFormat.replace(".", "")
        }
        var secondsStr = DecimalFormat(strFormat).format(seconds).replace(",", ".")
        if (trimEndZero) {
            // Example: "05.500" becomes "05.5", and "05.000" becomes "05".
            var values = secondsStr.replace(Regex("0+?$"), "")
            values = values.replace(Regex("[.]$"), "")
            secondsStr = values
        }
        when (angleStyle) {
            AngleStyle.DMSColon -> {
                resultDegrees = java.lang.String.format(Locale.ENGLISH, "%d:%02d:%s", degrees, minutes, secondsStr)
            }
            AngleStyle.DMSMathSymbol -> {
                resultDegrees =
                    java.lang.String.format(Locale.ENGLISH, "%d°%02d′%s″", degrees, minutes, secondsStr)
            }
            // The decimal and radian styles format srcD, not the rounded parts. They use digits
            // decimals when digits is above 4, otherwise 8. The value is unsigned here because the
            // sign is added below.
            AngleStyle.DecimalDegree -> {
                resultDegrees = java.lang.String.format(Locale.ENGLISH,
                    "%1." + (if (digits > 4) digits else 8) + "f",
                    abs(srcD)
                )
            }
            AngleStyle.RAD -> {
                resultDegrees = java.lang.String.format(Locale.ENGLISH,
                    "%1." + (if (digits > 4) digits else 8) + "f",
                    abs(srcD * PI / 180)
                )
            }
            // Example: d=12, m=34 and seconds "56.700" give "12.3456700".
            AngleStyle.DSpotMMSS -> {
                resultDegrees =
                    java.lang.String.format(Locale.ENGLISH, "%d.%02d%s", degrees, minutes, secondsStr.replace(".", ""))
            }
            else -> {
            }
        }

        // With bIndex, the colon and symbol styles get a hemisphere letter, or a minus sign for
        // NONE. Example: a negative LAT angle gives "S12°34′56.7000″". All other cases get only a
        // minus sign when the angle is negative.
        if (bIndex && (angleStyle == AngleStyle.DMSColon || angleStyle == AngleStyle.DMSMathSymbol)) {
            var head = ""
            when (angleType) {
                AngleType.NONE -> {
                    if (negative) {
                        head = "-"
                    }
                }
                AngleType.LAT -> head = if (negative) "S" else "N"
                AngleType.LON -> head = if (negative) "W" else "E"
                else -> {
                    if (negative) {
                        head = "-"
                    }
                }
            }
            resultDegrees = head + resultDegrees
        } else if (negative) {
            resultDegrees = "-$resultDegrees"
        }
        return resultDegrees
    }

    override fun toString(): String {
        return toDMS(AngleStyle.DMSMathSymbol, true, 4)
    }

    /**
     * This uses the configured style and digit count. spotPoint forces d.mmss output for the colon
     * and symbol styles.
     */
    fun toSysFormat(spotPoint: Boolean): String {
        return toDMS(
            UnitSystem.angleStyle,
            true, UnitSystem.angleDigit, spotPoint
        )
    }

    fun toDMS(angleStyle: AngleStyle, bIndex: Boolean, digits: Int = 3, spotPoint: Boolean): String {
        return if ((angleStyle == AngleStyle.DMSColon || angleStyle == AngleStyle.DMSMathSymbol) && spotPoint) {
            toDMS(AngleStyle.DSpotMMSS, bIndex, digits)
        } else {
            toDMS(angleStyle, bIndex, digits)
        }
    }

    companion object {
        /**
         * With bIndex, the colon and symbol styles are parsed as d.mmss text. The result is 0.0
         * when parsing fails, since a fresh object's srcD is then either left alone or reset to
         * zero.
         */
        fun fromAppointFormat(dms: String, angleStyle: AngleStyle, bIndex: Boolean): Double {
            return if (bIndex && (angleStyle == AngleStyle.DMSColon || angleStyle == AngleStyle.DMSMathSymbol)) {
                val data = AngleData()
                data.fromStr(dms, AngleStyle.DSpotMMSS)
                data.srcD
            } else {
                val data = AngleData()
                data.fromStr(dms, angleStyle)
                data.srcD
            }
        }

        fun fromSysFormat(dms: String, bIndex: Boolean): Double {
            return fromAppointFormat(dms, UnitSystem.angleStyle, bIndex)
        }

        /**
         * A throwaway instance is used, so only the success flag matters.
         */
        fun checkAngleLegal(dms: String, angleStyle: AngleStyle): Boolean {
            val data = AngleData()
            return data.fromStr(dms, angleStyle)
        }

        /**
         * Example: with angleDigit 2, the d.mmss styles give "d.mmssss" and decimal gives "d.dd".
         * With 0 digits, the decimal prompt "d." is trimmed to "d".
         */
        fun getAngleInputPrompt(type: AngleStyle): String {
            var msg = ""
            when (type) {
                AngleStyle.DSpotMMSS, AngleStyle.DMSColon, AngleStyle.DMSMathSymbol -> msg = "d.mmss" + formatDigitS("s")
                AngleStyle.DecimalDegree -> msg = "d." + formatDigitS("d")
                AngleStyle.RAD -> msg = "rad"
            }
            if (msg.endsWith(".")) {
                msg = msg.replace(".", "")
            }
            return msg
        }

        private fun formatDigitS(format: String): String {
            var msg = ""
            for (i in 1..UnitSystem.angleDigit) {
                msg += format
            }
            return msg
        }

        /**
         * A digit count of 0 is replaced by a default for the style code. Codes 2 and below get 4,
         * code 3 gets 8 and code 4 gets 9. Non-zero counts and other codes are returned unchanged.
         */
        fun processAngleDigitIllegal(digit: Int, style: Int): Int {
            var result = digit
            if (result == 0) {
                if (style <= 2) {
                    result = 4
                } else if (style == 3) {
                    result = 8
                } else if (style == 4) {
                    result = 9
                }
            }
            return result
        }
    }
}
