/*
 * Serializable data model for one analysis result. An AnalyzeData holds one Feature, which holds a
 * list of Analyse records. Each Analyse carries a node name, three string maps (BOM, attributes,
 * dimensions) and a HOLETABLE. The HOLETABLE lists HoleQuantity groups, each with a name, a
 * quantity and a list of per-hole maps. AnalyzeDataParser returns this tree built from JSON, and
 * AnalyzeDialog reads only the first Analyse from it. The nested classes are inner, not static, so
 * each instance is bound to an enclosing AnalyzeData instance.
 */
package com.melrilix.gloviusarlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AnalyzeData implements Serializable {
    private Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    /**
     * As an inner class, a Feature keeps a hidden reference to its AnalyzeData, and Java
     * serialization of a Feature writes that enclosing object too.
     */
    public class Feature implements Serializable {
        ArrayList<AnalyzeData.Analyse> Analyse;

        public ArrayList<AnalyzeData.Analyse> getAnalyse() {
            return Analyse;
        }

        public void setAnalyse(ArrayList<AnalyzeData.Analyse> analyse) {
            Analyse = analyse;
        }
    }

    public class Analyse implements Serializable {
        /**
         * LinkedHashMap keeps key insertion order. The getters below return it typed as HashMap,
         * and since it stays the same object, iteration still follows that order.
         */
        private LinkedHashMap<String, String> BOM;

        private LinkedHashMap<String, String> ATTRIBUTES;

        private LinkedHashMap<String, String> DIMENSIONS;

        /**
         * The field has the same name as its type, so the accessors below spell the type with its
         * full package name.
         */
        private HOLETABLE HOLETABLE;
        private String NODENAME;

        public String getNODENAME() {
            return NODENAME;
        }

        public void setNODENAME(String NODENAME) {
            this.NODENAME = NODENAME;
        }

        public HashMap<String, String> getBOM() {
            return BOM;
        }

        public void setBOM(LinkedHashMap<String, String> BOM) {
            this.BOM = BOM;
        }

        public HashMap<String, String> getATTRIBUTES() {
            return ATTRIBUTES;
        }

        public void setATTRIBUTES(LinkedHashMap<String, String> ATTRIBUTES) {
            this.ATTRIBUTES = ATTRIBUTES;
        }

        public HashMap<String, String> getDIMENSIONS() {
            return DIMENSIONS;
        }

        public void setDIMENSIONS(LinkedHashMap<String, String> DIMENSIONS) {
            this.DIMENSIONS = DIMENSIONS;
        }


        public com.melrilix.gloviusarlib.AnalyzeData.HOLETABLE getHOLETABLE() {
            return HOLETABLE;
        }

        public void setHOLETABLE(com.melrilix.gloviusarlib.AnalyzeData.HOLETABLE HOLETABLE) {
            this.HOLETABLE = HOLETABLE;
        }
    }

    public class HOLETABLE implements Serializable {
        private ArrayList<HoleQuantity> HoleQuantity;

        public ArrayList<HoleQuantity> getHoleQuantity() {
            return HoleQuantity;
        }

        public void setHoleQuantity(ArrayList<HoleQuantity> holeQuantity) {
            HoleQuantity = holeQuantity;
        }
    }

    public class HoleQuantity implements Serializable {

        private String Name;
        /**
         * The quantity is kept as text, not as a number, so callers must parse it themselves.
         */
        private String Quantity;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public ArrayList<LinkedHashMap<String, String>> getHoles() {
            return Holes;
        }

        public void setHoles(ArrayList<LinkedHashMap<String, String>> holes) {
            Holes = holes;
        }

        /**
         * Each map in the list describes one hole as ordered string key/value pairs.
         */
        private ArrayList<LinkedHashMap<String, String>> Holes;
    }
}
