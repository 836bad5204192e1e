/*
 * Mutable holder for one effect entry: a name, display text, group name, a GPU filter type kept as
 * a string, and integer strength and rotation. Every field is read and written only through plain
 * getters and setters, with no checks.
 */
package com.fast.libpic.libfuncview.effect.res;

public class EffectJsonRes {
    private String name;
    private String showtext;
    private String groupname;
    private String gpufiltertype;
    /**
     * Kept exactly as set, with no range enforced; like rotation, it is 0 until its setter runs.
     */
    private int strength;
    private int rotation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowtext() {
        return showtext;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGpufiltertype() {
        return gpufiltertype;
    }

    public void setGpufiltertype(String gpufiltertype) {
        this.gpufiltertype = gpufiltertype;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
