/*
 * Carries six independent boolean flags, each false until its setter is called; the class exposes
 * setters only.
 */
package com.pribetra.plugin.data;

public class FlagSet {
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;

    /**
     * Each setter overwrites one flag and leaves the other five unchanged.
     */
    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public void setFlagD(boolean flagD) {
        this.flagD = flagD;
    }

    public void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    public void setFlagF(boolean flagF) {
        this.flagF = flagF;
    }
}
