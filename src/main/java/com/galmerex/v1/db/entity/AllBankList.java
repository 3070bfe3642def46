/*
 * Process-wide holder for the bank list: a single static instance whose list stays null until
 * setBankList is called.
 */
package com.galmerex.v1.db.entity;

import com.galmerex.v1.http.datatype.ConsultAllData;

import java.util.List;

/**
 * 钱包界面取到的可选银行，供提现记录按银行编号（从1起）查银行名
 */
public class AllBankList {
    private static final AllBankList bank = new AllBankList();
    private List<ConsultAllData.ConsultContentDataBank> bankList;

    public static AllBankList getBank() { return bank; }

    public List<ConsultAllData.ConsultContentDataBank> getBankList() { return bankList; }
    /**
     * Stores the caller's list reference, so readers such as AddNewBankCardActivity see whichever
     * list was set last.
     */
    public void setBankList(List<ConsultAllData.ConsultContentDataBank> bankList) { this.bankList = bankList; }
}
