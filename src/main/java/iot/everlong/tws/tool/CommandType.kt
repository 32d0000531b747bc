/*
 * Gives each command constant a fixed two-character code string in value. Names mix CMD_ and MCD_
 * prefixes, and no constant carries "30".
 */
package iot.everlong.tws.tool

enum class CommandType(val value: String) {
    CMD_01("01"),
    CMD_02("02"),
    CMD_03("03"),
    CMD_04("04"),
    CMD_05("05"),
    CMD_06("06"),
    CMD_07("07"),
    CMD_08("08"),
    CMD_09("09"),
    CMD_10("10"),
    CMD_11("11"),
    CMD_12("12"),

    CMD_13("13"),

    CMD_14("14"),

    CMD_15("15"),

    CMD_16("16"),

    CMD_17("17"),
    CMD_18("18"),
    MCD_19("19"),
    MCD_20("20"),
    CMD_21("21"),
    CMD_22("22"),
    CMD_23("23"),
    CMD_24("24"),
    CMD_25("25"),
    CMD_26("26"),
    CMD_27("27"),
    CMD_28("28"),
    MCD_29("29"),


    CMD_31("31"),
    CMD_32("32"),
    CMD_33("33"),

    MCD_1A("1a"),
    MCD_1B("1b"),
    MCD_1C("1c"),
    MCD_1D("1d"),

    CMD_0A("0a"),
    CMD_0B("0b"),
    CMD_0C("0c"),
    CMD_0D("0d"),


    /**
     * MCD_1D and CMD_1D both carry "1d", so the code string alone does not tell them apart.
     */
    CMD_1D("1d"),

    CMD_0E("0e"),


}
