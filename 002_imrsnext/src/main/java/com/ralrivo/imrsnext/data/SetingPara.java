/*
 * Holds the saved session settings that FlashUtile loads and stores. Some setters replace
 * out-of-range input with a default instead of rejecting it. The constructor defaults differ from
 * the defaults FlashUtile reads with, e.g. intensity 0 here against 2 there, and bright value 0
 * against 100.
 */
package com.ralrivo.imrsnext.data;

public class SetingPara {
    private Device.Dev_Type pBedType;
    private int pIntensity;
    private int pTime;
    private boolean pBrainWork;
    private boolean pTones;
    private boolean pLight;
    private int pBrightVal;
    private int pBrainColor;
    private boolean pPemfSwitch;
    private int pPemfVal;
    private int pFacePemfVal;

    public SetingPara(){
        pBedType = Device.Dev_Type.Mat;
        pIntensity = 0;
        pTime = 15;
        pBrainWork = false;
        pTones = false;
        pPemfSwitch = false;
        pPemfVal = 0;
        pFacePemfVal = 0;
        pLight = false;
        pBrainColor = 0;
        pBrightVal = 0;
    }

    public Device.Dev_Type getBedType() {
        return pBedType;
    }

    /**
     * Accepts only Mat or Spot; any other type leaves the current value unchanged.
     */
    public void setBedType(Device.Dev_Type bedType) {
        if(bedType.equals(Device.Dev_Type.Mat) || bedType.equals(Device.Dev_Type.Spot))
                pBedType = bedType;
    }

    public int getIntensity() {
        return pIntensity;
    }

    /**
     * Out-of-range values become 2. The upper check is inclusive, so Device.Intensitys.length
     * itself is kept.
     */
    public void setIntensity(int intensity) {
        pIntensity = intensity;
        if(intensity<0 || intensity>Device.Intensitys.length) pIntensity = 2;
    }

    public int getTime() {
        return pTime;
    }

    /**
     * Keeps 1 to 60 and turns anything else into 15, e.g. 0 or 90 become 15 and 60 stays.
     */
    public void setTime(int time) {
        pTime = time;
        if(time<1 || time >60) pTime = 15;
    }

    public boolean isBrainWork() {
        return pBrainWork;
    }

    public void setBrainWork(boolean brainWork) {
        pBrainWork = brainWork;
    }

    public boolean isTones() {
        return pTones;
    }

    public void setTones(boolean tones) {
        pTones = tones;
    }

    public boolean isLight() {
        return pLight;
    }

    public void setLight(boolean light) {
        pLight = light;
    }

    public boolean isPemfSwitch() {
        return pPemfSwitch;
    }

    public void setPemfSwitch(boolean pemfSwitch) {
        pPemfSwitch = pemfSwitch;
    }

    public void setPemfVal(int PemfVal){
        pPemfVal = PemfVal;
    }

    public int getPemfVal(){
        return pPemfVal;
    }

    public void setFacePemfVal(int PemfVal){
        pFacePemfVal = PemfVal;
    }

    public int getFacePemfVal(){
        return pFacePemfVal;
    }

    public int getBrainColor() {
        // A stored 0 reads back as 0xED292D, so this getter never returns 0.
        return (pBrainColor == 0x00000000)?0xED292D:pBrainColor;
    }

    public void setBrainColor(int brainColor) {
        pBrainColor = brainColor;
    }

    public int getBrightVal() {
        return pBrightVal;
    }

    public void setBrightVal(int brightVal) {
        pBrightVal = brightVal;
    }
}
