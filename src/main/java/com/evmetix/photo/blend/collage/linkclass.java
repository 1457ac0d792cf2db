/*
 * Holds app listing records. AdData carries a name, package, description and icon string, each
 * empty by default, and keeps two static lists shared across the whole process.
 */
package com.evmetix.photo.blend.collage;

import java.util.ArrayList;

public class linkclass {

    public static class AdData {

        String app_name = "", package_name = "", app_desc = "", app_icon = "";


        /**
         * getArrAdData and getArrAdDataExit hand out these live lists, so a caller's changes are
         * seen by every other user.
         */
        public static ArrayList<AdData> arrAdData = new ArrayList<>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        /**
         * Stores the given reference itself, replacing the shared list without copying.
         * setArrAdDataExit does the same for the exit list.
         */
        public static void setArrAdData(ArrayList<AdData> arrAdDat) {
            arrAdData = arrAdDat;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }


        public static void setArrAdDataExit(ArrayList<AdData> arrAdDat) {
            arrAdDataExit = arrAdDat;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String description) {
            this.app_desc = description;
        }


        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }


        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }


    }


}
