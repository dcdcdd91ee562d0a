/*
 * Holds a named equalizer preset with five integer band levels, stored in a database table through
 * LitePal because the class extends LitePalSupport. Each private field maps to a column and is
 * read and written through plain getters and setters that do not validate anything. toString
 * prints every field, for logging.
 */
package com.elmeza.booster.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class EqualizerInfo extends LitePalSupport {
    private int id;
    /**
     * Names are a unique column, so the database rejects a second preset saved under a name
     * already in use.
     */
    @Column(unique = true)
    private String name;
    /**
     * These are the five band levels in index order 0 to 4, stored as given with no range check.
     */
    private int seekBar0;
    private int seekBar1;
    private int seekBar2;
    private int seekBar3;
    private int seekBar4;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSeekBar0() {
        return seekBar0;
    }

    public int getSeekBar1() {
        return seekBar1;
    }

    public int getSeekBar2() {
        return seekBar2;
    }

    public int getSeekBar3() {
        return seekBar3;
    }

    public int getSeekBar4() {
        return seekBar4;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeekBar0(int seekBar0) {
        this.seekBar0 = seekBar0;
    }

    public void setSeekBar1(int seekBar1) {
        this.seekBar1 = seekBar1;
    }

    public void setSeekBar2(int seekBar2) {
        this.seekBar2 = seekBar2;
    }

    public void setSeekBar3(int seekBar3) {
        this.seekBar3 = seekBar3;
    }

    public void setSeekBar4(int seekBar4) {
        this.seekBar4 = seekBar4;
    }

    @Override
    public String toString() {
        // The name is printed in quotes, so an empty name stays visible in the output.
        return "EqualizerInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", seekBar0=" + seekBar0 +
                ", seekBar1=" + seekBar1 +
                ", seekBar2=" + seekBar2 +
                ", seekBar3=" + seekBar3 +
                ", seekBar4=" + seekBar4 +
                '}';
    }
}
