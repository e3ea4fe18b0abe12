package com.samsung.android.dialtacts.common.welnetix.model

/**
 * A calendar date as the assistant's call log and contact answers carry it: the year, the month
 * counted from 1 (January is 1) and the day of the month. Values are kept as given, with no range
 * check.
 */
public class WelnetixDate
public constructor(public var year: Int, public var month: Int, public var day: Int) {
    public override fun toString(): String = "date : {year : $year, month : $month, day : $day}"
}
