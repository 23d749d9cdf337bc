/*
 * Names push message types by six-digit codes and turns each constant into its numeric code
 * through toCode. Each constant's code is the digits after PUSH_TYPE_, so PUSH_TYPE_213002 maps to
 * 213002. The constants fall into a 2xxxxx and a 3xxxxx series, grouped by their first three
 * digits, and within a group the last digits are not always consecutive. toCode is a plain switch
 * with one case per constant, so the enum and the switch must be extended together.
 */
package com.torsalio.enums;

public enum  PushType {
    /**
     * First constant of the 2xxxxx series; the blank lines between constants only separate groups
     * and make no difference to toCode.
     */
    PUSH_TYPE_201001,

    PUSH_TYPE_202001,
    PUSH_TYPE_202002,
    PUSH_TYPE_202003,

    PUSH_TYPE_203001,
    PUSH_TYPE_204001,
    PUSH_TYPE_205001,
    PUSH_TYPE_206001,
    PUSH_TYPE_206002,
    PUSH_TYPE_207001,
    PUSH_TYPE_207002,
    PUSH_TYPE_207003,
    PUSH_TYPE_207004,
    PUSH_TYPE_207005,
    PUSH_TYPE_207006,
    PUSH_TYPE_207007,
    /**
     * The 207 group has no 207008, so the codes jump from 207007 to 207009.
     */
    PUSH_TYPE_207009,
    PUSH_TYPE_207010,
    PUSH_TYPE_208001,
    PUSH_TYPE_208002,
    PUSH_TYPE_208003,
    PUSH_TYPE_208004,
    PUSH_TYPE_208005,
    PUSH_TYPE_208006,
    /**
     * Likewise, 208007 and 208008 have no constant.
     */
    PUSH_TYPE_208009,
    PUSH_TYPE_208010,

    PUSH_TYPE_209001,

    PUSH_TYPE_209002,

    PUSH_TYPE_210001,

    PUSH_TYPE_210002,

    PUSH_TYPE_211001,

    PUSH_TYPE_212001,

    PUSH_TYPE_213001,
    PUSH_TYPE_213002,
    PUSH_TYPE_213003,
    PUSH_TYPE_213004,
    PUSH_TYPE_214001,
    PUSH_TYPE_215001,

    /**
     * Start of the 3xxxxx series, with groups 301 to 303.
     */
    PUSH_TYPE_301001,
    PUSH_TYPE_301002,
    PUSH_TYPE_301003,
    PUSH_TYPE_301004,
    PUSH_TYPE_301005,

    PUSH_TYPE_302001,
    PUSH_TYPE_302002,
    PUSH_TYPE_302003,
    /**
     * Last constant; this enum has no method that maps a number back to a constant, so only the
     * codes listed here can be produced.
     */
    PUSH_TYPE_303001;



    /**
     * Returns the code spelled in the constant's name; passing null throws NullPointerException
     * when the switch reads the constant.
     */
    public static int toCode(PushType pushType) {
        // Stays 0 only for a constant with no case; every constant declared now has one, so a 0
        // result means a constant was added without a matching case.
        int code = 0;
        switch (pushType) {

            case PUSH_TYPE_201001:
                code = 201001;
                break;

            case PUSH_TYPE_202001:
                code = 202001;
                break;
            case PUSH_TYPE_202002:
                code = 202002;
                break;
            case PUSH_TYPE_202003:
                code = 202003;
                break;

            case PUSH_TYPE_203001:
                code = 203001;
                break;
            case PUSH_TYPE_204001:
                code = 204001;
                break;
            case PUSH_TYPE_205001:
                code = 205001;
                break;
            case PUSH_TYPE_206001:
                code = 206001;
                break;
            case PUSH_TYPE_206002:
                code = 206002;
                break;
            case PUSH_TYPE_207001:
                code = 207001;
                break;
            case PUSH_TYPE_207002:
                code = 207002;
                break;
            case PUSH_TYPE_207003:
                code = 207003;
                break;
            case PUSH_TYPE_207004:
                code = 207004;
                break;
            case PUSH_TYPE_207005:
                code = 207005;
                break;
            case PUSH_TYPE_207006:
                code = 207006;
                break;
            case PUSH_TYPE_207007:
                code = 207007;
                break;
            case PUSH_TYPE_207009:
                code = 207009;
                break;
            case PUSH_TYPE_207010:
                code = 207010;
                break;
            case PUSH_TYPE_208001:
                code = 208001;
                break;
            case PUSH_TYPE_208002:
                code = 208002;
                break;
            case PUSH_TYPE_208003:
                code = 208003;
                break;
            case PUSH_TYPE_208004:
                code = 208004;
                break;
            case PUSH_TYPE_208005:
                code = 208005;
                break;
            case PUSH_TYPE_208006:
                code = 208006;
                break;
            case PUSH_TYPE_208009:
                code = 208009;
                break;
            case PUSH_TYPE_208010:
                code = 208010;
                break;

            case PUSH_TYPE_209001:
                code = 209001;
                break;

            case PUSH_TYPE_209002:
                code = 209002;
                break;

            case PUSH_TYPE_210001:
                code = 210001;
                break;

            case PUSH_TYPE_210002:
                code = 210002;
                break;

            case PUSH_TYPE_211001:
                code = 211001;
                break;

            case PUSH_TYPE_212001:
                code = 212001;
                break;
            case PUSH_TYPE_213001:
                code = 213001;
                break;
            case PUSH_TYPE_213002:
                code = 213002;
                break;
            case PUSH_TYPE_213003:
                code = 213003;
                break;

            case PUSH_TYPE_213004:
                code = 213004;
                break;
            case PUSH_TYPE_214001:
                code = 214001;
                break;
            case PUSH_TYPE_215001:
                code = 215001;
                break;

            case PUSH_TYPE_301001:
                code = 301001;
                break;
            case PUSH_TYPE_301002:
                code = 301002;
                break;
            case PUSH_TYPE_301003:
                code = 301003;
                break;
            case PUSH_TYPE_301004:
                code = 301004;
                break;
            case PUSH_TYPE_301005:
                code = 301005;
                break;
            case PUSH_TYPE_302001:
                code = 302001;
                break;
            case PUSH_TYPE_302002:
                code = 302002;
                break;
            case PUSH_TYPE_302003:
                code = 302003;
                break;
            // Last case; like the others, its value repeats the digits of the name, so a mismatch
            // between the two would still compile.
            case PUSH_TYPE_303001:
                code = 303001;
                break;


            // Reached only by constants that lack a case, which leaves code at 0.
            default:
                break;


        }
        return code;
    }

}
