/*
 * Gson model for one branch in the master lists, pairing the backend's BranchId and BranchName
 * JSON fields.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class BranchMasterforIFSCEntity {

    @SerializedName("BranchId")
    private Integer branchId;
    @SerializedName("BranchName")
    private String branchName;

    public Integer getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }
}
