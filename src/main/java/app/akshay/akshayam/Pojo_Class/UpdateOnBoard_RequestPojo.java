/*
 * Gson model for the body of the update-client POST, filled through setters and serialized by the
 * converter into JSON keyed by the SerializedName values. It shares most of its keys with the
 * client record read from the backend, and adds a client id, an update flag, an API flag and a
 * profile id. It has setters only. Gson's default settings leave out fields that are still null,
 * so apart from the two int fields only what was set is sent.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class UpdateOnBoard_RequestPojo {

    /**
     * Keys must match the backend exactly, case included; the Java field names play no part in the
     * JSON.
     */
    @SerializedName("FullName")
    private String fullName;
    @SerializedName("PANNo")
    private String PANNo;
    @SerializedName("EmailId")
    private String emailId;
    @SerializedName("MobileNo")
    private String mobileNo;
    @SerializedName("Gender")
    private String gender;
    /**
     * DateOfBrith is the key exactly as written, and the backend receives this spelling.
     */
    @SerializedName("DateOfBrith")
    private String dateOfBrith;
    @SerializedName("AadharNo")
    private String aadharNo;
    @SerializedName("Address")
    private String address;
    @SerializedName("Address2")
    private String address2;
    @SerializedName("Address3")
    private String address3;
    /**
     * The PIN code stays a string, so a leading zero is kept.
     */
    @SerializedName("PinCode")
    private String pinCode;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("NomineeName")
    private String nomineeName;
    /**
     * Nominee fields are sent independently, and the model does not require them to be set
     * together.
     */
    @SerializedName("NomineeDOB")
    private String nomineeDOB;
    @SerializedName("NomineePanNo")
    private String nomineePanNo;
    @SerializedName("NomineeGardianName")
    private String nomineeGardianName;
    @SerializedName("NomineeRelationshipId")
    private String nomineeRelationshipId;
    /**
     * Amounts, ids and codes typed as String go out as JSON strings, not numbers, for example
     * "5000" rather than 5000.
     */
    @SerializedName("MandateAmount")
    private String mandateAmount;
    @SerializedName("AccountType")
    private String accountType;
    @SerializedName("AccountNo")
    private String accountNo;
    @SerializedName("MICRCode")
    private String MICRCode;
    /**
     * IFSC and MICR codes are sent as given, with no format check here.
     */
    @SerializedName("IFSCCODE")
    private String IFSCCODE;
    @SerializedName("TaxResident")
    private String taxResident;
    /**
     * Declarations such as tax residency and political exposure are plain strings; their allowed
     * values are not enforced by this model.
     */
    @SerializedName("PoliticallyExp")
    private String politicallyExp;
    @SerializedName("IdentificationType")
    private String identificationType;
    @SerializedName("Occupation")
    private String occupation;
    @SerializedName("GrossAnnualIncome")
    private String grossAnnualIncome;
    @SerializedName("BankName")
    private String bankName;
    @SerializedName("BankBranch")
    private String bankBranch;
    @SerializedName("BankAddress")
    private String bankAddress;
    @SerializedName("BankCity")
    private String bankCity;
    @SerializedName("BankState")
    private String bankState;
    @SerializedName("BankCountry")
    private String bankCountry;
    /**
     * Images go inline as Base64 strings, so each one adds about a third more than its raw size to
     * the request body.
     */
    @SerializedName("CheckCopybase64Image")
    private String checkCopybase64Image;
    @SerializedName("Base64Image")
    private String base64Image;
    /**
     * DocName travels next to Base64Image, while the cheque copy has its own key.
     */
    @SerializedName("DocName")
    private String docName;
    /**
     * The client id is a String, the same type as the ClientId query parameter used when reading
     * details.
     */
    @SerializedName("ClientId")
    private String clientId;
    /**
     * The update flag is free text, and this model places no limit on its values.
     */
    @SerializedName("UpdateFlag")
    private String updateFlag;
    /**
     * The four record ids are Integer: left null they are dropped from the JSON, and once set they
     * are sent as numbers.
     */
    @SerializedName("ClientBankDetailId")
    private Integer clientBankDetailId;
    @SerializedName("ClientOtherInfoId")
    private Integer clientOtherInfoId;
    @SerializedName("FATKADetailsId")
    private Integer FATKADetailsId;
    @SerializedName("AddressInfoId")
    private Integer addressInfoId;
    /**
     * APIFlag and ProfileID are primitive int, so they are always present in the JSON and go out
     * as 0 unless set.
     */
    @SerializedName("APIFlag")
    private int APIFlag;
    @SerializedName("ProfileID")
    private int profileID;

    /**
     * Each setter stores its argument as given, with no trimming or validation; a null argument
     * removes that key from the request.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBrith(String dateOfBrith) {
        this.dateOfBrith = dateOfBrith;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public void setNomineeDOB(String nomineeDOB) {
        this.nomineeDOB = nomineeDOB;
    }

    public void setNomineePanNo(String nomineePanNo) {
        this.nomineePanNo = nomineePanNo;
    }

    public void setNomineeGardianName(String nomineeGardianName) {
        this.nomineeGardianName = nomineeGardianName;
    }

    public void setNomineeRelationshipId(String nomineeRelationshipId) {
        this.nomineeRelationshipId = nomineeRelationshipId;
    }

    public void setMandateAmount(String mandateAmount) {
        this.mandateAmount = mandateAmount;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setMICRCode(String MICRCode) {
        this.MICRCode = MICRCode;
    }

    public void setIFSCCODE(String IFSCCODE) {
        this.IFSCCODE = IFSCCODE;
    }

    public void setTaxResident(String taxResident) {
        this.taxResident = taxResident;
    }

    public void setPoliticallyExp(String politicallyExp) {
        this.politicallyExp = politicallyExp;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        this.grossAnnualIncome = grossAnnualIncome;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankState(String bankState) {
        this.bankState = bankState;
    }

    public void setBankCountry(String bankCountry) {
        this.bankCountry = bankCountry;
    }

    public void setCheckCopybase64Image(String checkCopybase64Image) {
        this.checkCopybase64Image = checkCopybase64Image;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setClientBankDetailId(Integer clientBankDetailId) {
        this.clientBankDetailId = clientBankDetailId;
    }

    public void setClientOtherInfoId(Integer clientOtherInfoId) {
        this.clientOtherInfoId = clientOtherInfoId;
    }

    public void setFATKADetailsId(Integer FATKADetailsId) {
        this.FATKADetailsId = FATKADetailsId;
    }

    public void setAddressInfoId(Integer addressInfoId) {
        this.addressInfoId = addressInfoId;
    }

    /**
     * Setting 0 produces the same JSON as never calling this setter.
     */
    public void setAPIFlag(int APIFlag) {
        this.APIFlag = APIFlag;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }
}
