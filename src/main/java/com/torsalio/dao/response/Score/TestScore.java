/*
 * Declares one static, parameterless method named testGetScoreInfo.
 */
package com.torsalio.dao.response.Score;

public class TestScore {

    public static void testGetScoreInfo(){
    }
}
