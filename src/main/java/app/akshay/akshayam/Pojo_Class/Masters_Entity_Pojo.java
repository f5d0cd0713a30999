/*
 * Gson model shared by two endpoints, since the master dropdowns and the bank-branch list both
 * answer with this type. Any list the reply leaves out stays null.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Masters_Entity_Pojo {

    /**
     * A list missing from the reply is null, not empty, so callers must check before iterating.
     */
    @SerializedName("VerificationFlag")
    private String verificationFlag;
    @SerializedName("BankMasterforIFSCEntities")
    private List<BankMasterforIFSCEntity> bankMasterforIFSCEntities;
    @SerializedName("BranchMasterforIFSCEntities")
    private List<BranchMasterforIFSCEntity> branchMasterforIFSCEntities;
    @SerializedName("GrossAnnualIncomeEntities")
    private List<GrossAnnualIncomeEntity> grossAnnualIncomeEntities;

    public String getVerificationFlag() {
        return verificationFlag;
    }

    public List<BankMasterforIFSCEntity> getBankMasterforIFSCEntities() {
        return bankMasterforIFSCEntities;
    }

    public List<BranchMasterforIFSCEntity> getBranchMasterforIFSCEntities() {
        return branchMasterforIFSCEntities;
    }

    public List<GrossAnnualIncomeEntity> getGrossAnnualIncomeEntities() {
        return grossAnnualIncomeEntities;
    }
}
