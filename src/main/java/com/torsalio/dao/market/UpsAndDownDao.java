/*
 * Holds an error code, an error message and one ListBean of twenty-five int counters. Despite its
 * name the list field is a single object, not a collection. The counters fall into ten drop
 * ranges, ten rose ranges and five further counts, but nothing relates them: no total is computed
 * and no setter checks another field. Both classes are Serializable, so a whole instance can be
 * written out and read back.
 */
package com.torsalio.dao.market;

import java.io.Serializable;

/**
 * Serializing an instance also serializes the list field, which works because ListBean is itself
 * Serializable; with no serialVersionUID declared here, any change to the fields changes the
 * derived one.
 */
public class UpsAndDownDao implements Serializable{

    private int errCode;
    private String errMsg;
    /**
     * A single object that stays null until setList runs, so a chain such as getList().getDrop()
     * throws NullPointerException on an unfilled instance.
     */
    private ListBean list;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Implementing Serializable here is required: without it, serializing a UpsAndDownDao whose
     * list is non-null would throw NotSerializableException.
     */
    public static class ListBean implements Serializable {

        /**
         * Each counter is independent: setting dropzeroone to 3 and droponetwo to 4 leaves drop at
         * whatever value was last set for it, since no code sums the ranges.
         */
        private int drop;
        private int dropeightnine;
        private int dropfivesix;
        private int dropfourfive;
        private int droponetwo;
        private int dropseveneight;
        private int dropsixseven;
        private int dropthreefour;
        private int droptwothree;
        private int dropzeroone;
        private int fall;
        private int fallstop;
        private int rise;
        /**
         * Its mixed-case name differs from the all-lowercase fields around it, and its accessors
         * follow that case, so a rename must change the field, getter and setter together.
         */
        private int risefallflatPlate;
        private int risestop;
        private int rose;
        private int roseeightnine;
        private int rosefivesix;
        private int rosefourfive;
        private int roseonetwo;
        private int roseseveneight;
        private int rosesixseven;
        private int rosethreefour;
        private int rosetwothree;
        private int rosezeroone;

        /**
         * Every counter reads 0 until its setter runs, so an unset counter and a real count of
         * zero cannot be told apart.
         */
        public int getDrop() {
            return drop;
        }

        public void setDrop(int drop) {
            this.drop = drop;
        }

        public int getDropeightnine() {
            return dropeightnine;
        }

        public void setDropeightnine(int dropeightnine) {
            this.dropeightnine = dropeightnine;
        }

        public int getDropfivesix() {
            return dropfivesix;
        }

        public void setDropfivesix(int dropfivesix) {
            this.dropfivesix = dropfivesix;
        }

        public int getDropfourfive() {
            return dropfourfive;
        }

        public void setDropfourfive(int dropfourfive) {
            this.dropfourfive = dropfourfive;
        }

        public int getDroponetwo() {
            return droponetwo;
        }

        public void setDroponetwo(int droponetwo) {
            this.droponetwo = droponetwo;
        }

        public int getDropseveneight() {
            return dropseveneight;
        }

        public void setDropseveneight(int dropseveneight) {
            this.dropseveneight = dropseveneight;
        }

        public int getDropsixseven() {
            return dropsixseven;
        }

        public void setDropsixseven(int dropsixseven) {
            this.dropsixseven = dropsixseven;
        }

        public int getDropthreefour() {
            return dropthreefour;
        }

        public void setDropthreefour(int dropthreefour) {
            this.dropthreefour = dropthreefour;
        }

        public int getDroptwothree() {
            return droptwothree;
        }

        public void setDroptwothree(int droptwothree) {
            this.droptwothree = droptwothree;
        }

        public int getDropzeroone() {
            return dropzeroone;
        }

        public void setDropzeroone(int dropzeroone) {
            this.dropzeroone = dropzeroone;
        }

        public int getFall() {
            return fall;
        }

        public void setFall(int fall) {
            this.fall = fall;
        }

        public int getFallstop() {
            return fallstop;
        }

        public void setFallstop(int fallstop) {
            this.fallstop = fallstop;
        }

        public int getRise() {
            return rise;
        }

        public void setRise(int rise) {
            this.rise = rise;
        }

        public int getRisefallflatPlate() {
            return risefallflatPlate;
        }

        public void setRisefallflatPlate(int risefallflatPlate) {
            this.risefallflatPlate = risefallflatPlate;
        }

        public int getRisestop() {
            return risestop;
        }

        public void setRisestop(int risestop) {
            this.risestop = risestop;
        }

        public int getRose() {
            return rose;
        }

        public void setRose(int rose) {
            this.rose = rose;
        }

        public int getRoseeightnine() {
            return roseeightnine;
        }

        public void setRoseeightnine(int roseeightnine) {
            this.roseeightnine = roseeightnine;
        }

        public int getRosefivesix() {
            return rosefivesix;
        }

        public void setRosefivesix(int rosefivesix) {
            this.rosefivesix = rosefivesix;
        }

        public int getRosefourfive() {
            return rosefourfive;
        }

        public void setRosefourfive(int rosefourfive) {
            this.rosefourfive = rosefourfive;
        }

        public int getRoseonetwo() {
            return roseonetwo;
        }

        public void setRoseonetwo(int roseonetwo) {
            this.roseonetwo = roseonetwo;
        }

        public int getRoseseveneight() {
            return roseseveneight;
        }

        public void setRoseseveneight(int roseseveneight) {
            this.roseseveneight = roseseveneight;
        }

        public int getRosesixseven() {
            return rosesixseven;
        }

        public void setRosesixseven(int rosesixseven) {
            this.rosesixseven = rosesixseven;
        }

        public int getRosethreefour() {
            return rosethreefour;
        }

        public void setRosethreefour(int rosethreefour) {
            this.rosethreefour = rosethreefour;
        }

        public int getRosetwothree() {
            return rosetwothree;
        }

        public void setRosetwothree(int rosetwothree) {
            this.rosetwothree = rosetwothree;
        }

        public int getRosezeroone() {
            return rosezeroone;
        }

        /**
         * Like every setter in this class it accepts any int, including negatives; no range is
         * enforced on any counter.
         */
        public void setRosezeroone(int rosezeroone) {
            this.rosezeroone = rosezeroone;
        }
    }
}
