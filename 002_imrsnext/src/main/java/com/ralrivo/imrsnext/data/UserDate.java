/*
 * Holds one user's settings: name, id, an eye light's state, RGB and brightness values, volume, a
 * default flag, a disease text, and an intensity and time for each of mat, pillow and stab. The
 * six mat, pillow and stab values also travel as one string of intensity-time groups joined by
 * vertical bars. getDevVal builds that string and setDevVal parses it, so either the setters or
 * the string can fill those fields.
 */
package com.ralrivo.imrsnext.data;

import com.ralrivo.imrsnext.funLibs.ComUtils;

public class UserDate {
    private String Name;
    private int Id;
    private int EyeState = 0;
    private int EyeRed = 128;
    private int EyeGreen = 128;
    private int EyeBlue = 128;
    private int EyeBright = 255;
    public static final String defUserName = "Users";
    /**
     * Integer flag with no range check here; it stays 0 unless setIsDefault is called.
     */
    private int isDefault;
    private String Disease;

    /**
     * Only a cache of the last built or accepted string; getDevVal rebuilds it from the six fields
     * on every call, so a setter call changes the next result.
     */
    private String DevVal;
    private int Valume =60;
    private int MatTime = 3;
    private int PillowTime = 3;
    private int StabTime = 3;
    private int MatIntensity = 6;
    private int PillowIntensity =6;
    private int StabIntensity = 6;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getEyeState() {
        return EyeState;
    }

    public void setEyeState(int eyeState) {
        EyeState = eyeState;
    }

    public int getEyeRed() {
        return EyeRed;
    }

    public void setEyeRed(int eyeRed) {
        EyeRed = eyeRed;
    }

    public int getEyeGreen() {
        return EyeGreen;
    }

    public void setEyeGreen(int eyeGreen) {
        EyeGreen = eyeGreen;
    }

    public int getEyeBlue() {
        return EyeBlue;
    }

    public void setEyeBlue(int eyeBlue) {
        EyeBlue = eyeBlue;
    }

    public int getEyeBright() {
        return EyeBright;
    }

    public void setEyeBright(int eyeBright) {
        EyeBright = eyeBright;
    }

    public int getValume() {
        return Valume;
    }

    public void setValume(int valume) {
        Valume = valume;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getDisease() {
        return Disease;
    }

    public void setDisease(String disease) {
        Disease = disease;
    }

    public int getMatTime() {
        return MatTime;
    }

    public void setMatTime(int matTime) {
        MatTime = matTime;
    }

    public int getPillowTime() {
        return PillowTime;
    }

    public void setPillowTime(int pillowTime) {
        PillowTime = pillowTime;
    }

    public int getStabTime() {
        return StabTime;
    }

    public void setStabTime(int stabTime) {
        StabTime = stabTime;
    }

    public int getMatIntensity() {
        return MatIntensity;
    }

    public void setMatIntensity(int matIntensity) {
        MatIntensity = matIntensity;
    }

    public int getPillowIntensity() {
        return PillowIntensity;
    }

    public void setPillowIntensity(int pillowIntensity) {
        PillowIntensity = pillowIntensity;
    }

    public int getStabIntensity() {
        return StabIntensity;
    }

    public void setStabIntensity(int stabIntensity) {
        StabIntensity = stabIntensity;
    }

    public String getDevVal() {
        // With the field defaults this yields 6-3|6-3|6-3, intensity before each dash and time
        // after it, in mat, pillow, stab order.
        DevVal = getMatIntensity() + "-" + getMatTime()
                + "|" + getPillowIntensity() + "-" + getPillowTime()
                + "|" + getStabIntensity() + "-" + getStabTime();

        return DevVal;
    }

    public void setDevVal(String para) {
        // Input that ComUtils.StrIsEmpty treats as empty leaves every field as it was.
        if (ComUtils.StrIsEmpty(para)) return;
        String[] groups = para.split("\\|");
        // A string without exactly three groups is ignored without notice; for 5-2|7-4|6-3 mat
        // gets intensity 5 and time 2, pillow 7 and 4, stab 6 and 3.
        if (groups.length ==3){
            // DevVal is stored before parsing, so if a group lacks a dash or holds a non-number,
            // the exception leaves DevVal and the fields already set with new values while the
            // rest keep old ones.
            DevVal =para;
            String[] mat =groups[0].split("-");
            setMatIntensity(Integer.parseInt(mat[0]));
            setMatTime(Integer.parseInt(mat[1]));
            String[] pillow =groups[1].split("-");
            setPillowIntensity(Integer.parseInt(pillow[0]));
            setPillowTime(Integer.parseInt(pillow[1]));
            String[] stab =groups[2].split("-");
            setStabIntensity(Integer.parseInt(stab[0]));
            setStabTime(Integer.parseInt(stab[1]));
        }
    }
}
