/*
 * Fixed durations from five to sixty seconds in five-second steps, each holding its length in
 * milliseconds as value.
 */
package util

enum class Seconds(val value: Long) {
    FiveSeconds(5000),
    TenSeconds(10000),
    FifteenSeconds(15000),
    TwentySeconds(20000),
    TwentyFiveSeconds(25000),
    ThirtySeconds(30000),
    ThirtyFiveSeconds(35000),
    FortySeconds(40000),
    FortyFiveSeconds(45000),
    FiftySeconds(50000),
    FiftyFiveSeconds(55000),
    SixtySeconds(60000)
}
