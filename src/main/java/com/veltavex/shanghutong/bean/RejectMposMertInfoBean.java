/*
 * Holds 34 int fields on top of Base, one per named item such as the customer name, telephone,
 * bank details, region ids and photo paths, each with a plain getter and setter. Every field is an
 * int, even where the same name holds text in MyMerchantInfo, so each stores a number for that
 * name, not the text or path itself. All fields read 0 until set, and the class declares no
 * constructor, toString or checks.
 */
package com.veltavex.shanghutong.bean;

public class RejectMposMertInfoBean extends Base {

    /**
     * custName is an int here but a String in MyMerchantInfo, so values cannot be copied between
     * the two beans without a conversion.
     */
    private int custName;
    private int telephone;
    private int accountName;
    /**
     * macSerial has no counterpart field in MyMerchantInfo, which has macAddress and macType
     * instead.
     */
    private int macSerial;
    private int idCard;
    private int bank;
    private int subBank;
    private int accountNo;
    private int macAddress;
    private int licenseNumber;
    /**
     * The eight Path fields from cardFrontPath to licensePath are ints as well, so no file path is
     * stored in this class.
     */
    private int cardFrontPath;
    private int cardBackPath;
    private int handCardPath;
    private int cardStorePath;
    private int settleFrontPath;
    private int settleBackPath;
    private int creditFrontPath;
    private int licensePath;
    private int email;
    /**
     * mccNo is an int here while MccSearchBean keeps mcc as a String.
     */
    private int mccNo;
    /**
     * cateId, provId, cityId and districtId are ints, as cateId is in MyMerchantInfo and provId is
     * in Province.
     */
    private int cateId;
    private int provId;
    private int cityId;
    private int districtId;
    private int shortName;
    private int mainBusiness;
    private int nonLegalPath;
    /**
     * The corp fields and licenceAddress follow the same int pattern with no link to the other
     * fields.
     */
    private int corporation;
    private int corpIdCard;
    private int corpCardBackPath;
    private int licenceAddress;
    private int corpCardFrontPath;
    private int storePhotoPath;
    private int placePath;

    /**
     * Each getter returns the stored int; an unset field returns 0, which cannot be told apart
     * from a stored 0.
     */
    public int getCustName() {
        return custName;
    }

    /**
     * Each setter stores any int, negatives included, without a range check.
     */
    public void setCustName(int custName) {
        this.custName = custName;
    }

    public int getTelephone() {
        return telephone;
    }

    public void setTelephone(int telephone) {
        this.telephone = telephone;
    }

    public int getAccountName() {
        return accountName;
    }

    public void setAccountName(int accountName) {
        this.accountName = accountName;
    }

    public int getMacSerial() {
        return macSerial;
    }

    public void setMacSerial(int macSerial) {
        this.macSerial = macSerial;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public int getBank() {
        return bank;
    }

    public void setBank(int bank) {
        this.bank = bank;
    }

    public int getSubBank() {
        return subBank;
    }

    public void setSubBank(int subBank) {
        this.subBank = subBank;
    }

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * macAddress is an int here but a String defaulting to "0" in MyMerchantInfo.
     */
    public int getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(int macAddress) {
        this.macAddress = macAddress;
    }

    public int getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(int licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * Path getters and setters handle ints only; a caller holding a file path cannot pass it here.
     */
    public int getCardFrontPath() {
        return cardFrontPath;
    }

    public void setCardFrontPath(int cardFrontPath) {
        this.cardFrontPath = cardFrontPath;
    }

    public int getCardBackPath() {
        return cardBackPath;
    }

    public void setCardBackPath(int cardBackPath) {
        this.cardBackPath = cardBackPath;
    }

    public int getHandCardPath() {
        return handCardPath;
    }

    public void setHandCardPath(int handCardPath) {
        this.handCardPath = handCardPath;
    }

    public int getCardStorePath() {
        return cardStorePath;
    }

    public void setCardStorePath(int cardStorePath) {
        this.cardStorePath = cardStorePath;
    }

    public int getSettleFrontPath() {
        return settleFrontPath;
    }

    public void setSettleFrontPath(int settleFrontPath) {
        this.settleFrontPath = settleFrontPath;
    }

    public int getSettleBackPath() {
        return settleBackPath;
    }

    public void setSettleBackPath(int settleBackPath) {
        this.settleBackPath = settleBackPath;
    }

    public int getCreditFrontPath() {
        return creditFrontPath;
    }

    public void setCreditFrontPath(int creditFrontPath) {
        this.creditFrontPath = creditFrontPath;
    }

    public int getLicensePath() {
        return licensePath;
    }

    public void setLicensePath(int licensePath) {
        this.licensePath = licensePath;
    }

    /**
     * email is an int field, so its accessors move a number, not an address.
     */
    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getMccNo() {
        return mccNo;
    }

    public void setMccNo(int mccNo) {
        this.mccNo = mccNo;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * provId here has the same int type as Province's provId, so the two compare directly with ==.
     */
    public int getProvId() {
        return provId;
    }

    public void setProvId(int provId) {
        this.provId = provId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getShortName() {
        return shortName;
    }

    public void setShortName(int shortName) {
        this.shortName = shortName;
    }

    public int getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(int mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    /**
     * nonLegalPath, storePhotoPath and placePath have no matching field in MyMerchantInfo.
     */
    public int getNonLegalPath() {
        return nonLegalPath;
    }

    public void setNonLegalPath(int nonLegalPath) {
        this.nonLegalPath = nonLegalPath;
    }

    public int getCorporation() {
        return corporation;
    }

    public void setCorporation(int corporation) {
        this.corporation = corporation;
    }

    public int getCorpIdCard() {
        return corpIdCard;
    }

    public void setCorpIdCard(int corpIdCard) {
        this.corpIdCard = corpIdCard;
    }

    public int getCorpCardBackPath() {
        return corpCardBackPath;
    }

    public void setCorpCardBackPath(int corpCardBackPath) {
        this.corpCardBackPath = corpCardBackPath;
    }

    public int getLicenceAddress() {
        return licenceAddress;
    }

    public void setLicenceAddress(int licenceAddress) {
        this.licenceAddress = licenceAddress;
    }

    public int getCorpCardFrontPath() {
        return corpCardFrontPath;
    }

    public void setCorpCardFrontPath(int corpCardFrontPath) {
        this.corpCardFrontPath = corpCardFrontPath;
    }

    /**
     * storePhotoPath's getter returns 0 until the setter runs, like every field here.
     */
    public int getStorePhotoPath() {
        return storePhotoPath;
    }

    public void setStorePhotoPath(int storePhotoPath) {
        this.storePhotoPath = storePhotoPath;
    }

    /**
     * The last accessor pair; like all the others it does no checking.
     */
    public int getPlacePath() {
        return placePath;
    }

    public void setPlacePath(int placePath) {
        this.placePath = placePath;
    }
}
