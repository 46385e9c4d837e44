/*
 * Request arguments carrying one policy number for a details lookup.
 */
package com.dradera.ap.models.args;

/**
 * 获取保单详情
 */
public class GetPolicyDetailsArgs {

    // 保单编号
    private String Insurenum;

    public GetPolicyDetailsArgs(String insurenum) {
        Insurenum = insurenum;
    }

}
