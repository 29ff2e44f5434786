/*
 * Mutable holder for one run's parameters: device type, program, intensity, time, the brain, tone,
 * light and PEMF switches, and the running and simple-mode flags. FlashUtile keeps one shared
 * instance in memory. Nothing here is persisted or validated, so callers must supply sensible
 * values.
 */
package com.ralrivo.imrsnext.data;

public class RunPara {
    private Device.Dev_Type pDevType;
    private Device.Run_Program pProgram;
    private int pIntensity;
    private int pTime;
    private boolean pBrainWork;
    private int pBrainColor;
    private boolean pTones;
    private boolean pLight;
    private int pLightVal;
    private boolean pPemf;
    private boolean pIsSimp;
    private boolean pIsRuning;

    /**
     * Starts a Custom program with every number at 0 and every flag false.
     */
    public RunPara(Device.Dev_Type pType) {
        pDevType = pType;
        pProgram = Device.Run_Program.Custom;
        pIntensity = 0;
        pTime = 0;
        pBrainWork = false;
        pLightVal = 0;
        pBrainColor = 0;
        pTones = false;
        pLight = false;
        pPemf = false;
        pIsSimp = false;
        pIsRuning = false;
    }

    /**
     * Same as the one-argument constructor, except that intensity and time come from the
     * arguments.
     */
    public RunPara(Device.Dev_Type pType, int iIntensity, int iTime) {
        pDevType = pType;
        pProgram = Device.Run_Program.Custom;
        pIntensity = iIntensity;
        pTime = iTime;
        pBrainWork = false;
        pLightVal = 0;
        pBrainColor = 0;
        pTones = false;
        pLight = false;
        pPemf = false;
        pIsSimp = false;
        pIsRuning = false;
    }

    public Device.Run_Program getProgram() {
        return pProgram;
    }

    public void setProgram(Device.Run_Program program) {
        pProgram = program;
    }

    public int getIntensity() {
        return pIntensity;
    }

    public void setIntensity(int intensity) {
        pIntensity = intensity;
    }

    public int getTime() {
        return pTime;
    }

    public void setTime(int time) {
        pTime = time;
    }

    public boolean isBrainWork() {
        return pBrainWork;
    }

    /**
     * Sets the brain flag, light value and color in one call; the parameters shadow the fields,
     * which is why the assignments use this.
     */
    public void setBrainWork(boolean brainWork, int pLightVal, int pBrainColor) {
        this.pBrainWork = brainWork;
        this.pBrainColor = pBrainColor;
        this.pLightVal = pLightVal;
    }

    public int getLightVal() {
        return pLightVal;
    }

    /**
     * Also set by setBrainWork, so a later setBrainWork call overwrites a value set here.
     */
    public void setLightVal(int pLightVal) {
        this.pLightVal = pLightVal;
    }

    public int getBrainColor() {
        return pBrainColor;
    }

    public void setBrainColor(int pBrainColor) {
        this.pBrainColor = pBrainColor;
    }

    public boolean isLight() {
        return pLight;
    }

    public void setLight(boolean light) {
        pLight = light;
    }

    public boolean isTones() {
        return pTones;
    }

    public void setTones(boolean tones) {
        pTones = tones;
    }

    public boolean isPemf() {
        return pPemf;
    }

    public void setPemf(boolean pemf) {
        pPemf = pemf;
    }

    public Device.Dev_Type getDevType() {
        return pDevType;
    }

    public void setDevType(Device.Dev_Type pDevType) {
        this.pDevType = pDevType;
    }

    public boolean isRuning() {
        return pIsRuning;
    }

    /**
     * Only stores the flag; nothing in this class starts or stops a run.
     */
    public void setIsRuning(boolean pIsRuning) {
        this.pIsRuning = pIsRuning;
    }

    public boolean isSimp() {
        return pIsSimp;
    }

    public void setIsSimp(boolean pIsSimp) {
        this.pIsSimp = pIsSimp;
    }
}
