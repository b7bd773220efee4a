/*
 * Adds two lists of classification entries, service and vacation, to the inherited BaseEntity
 * part. Both lists use VacationBean, so one entry type serves both. Each entry has a code, a name
 * and an itemNames string, all stored without checks.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class MapSearch extends BaseEntity {
    /**
     * Uses the same element type as vacation. The class does not tell entries apart by which list
     * holds them.
     */
    private List<VacationBean> service;
    private List<VacationBean> vacation;

    public List<VacationBean> getService() {
        return service;
    }

    public List<VacationBean> getVacation() {
        return vacation;
    }

    public void setService(List<VacationBean> service) {
        this.service = service;
    }

    public void setVacation(List<VacationBean> vacation) {
        this.vacation = vacation;
    }

    /**
     * Static nested and Serializable, so entries can be created without a MapSearch instance and
     * serialised on their own.
     */
    public static class VacationBean implements Serializable{
        private String clasifyCode;
        private String clasifyName;
        /**
         * A single string rather than a list; splitting it into separate names is left to the
         * caller.
         */
        private String itemNames;

        public String getClasifyCode() {
            return clasifyCode;
        }

        public String getClasifyName() {
            return clasifyName;
        }

        public String getItemNames() {
            return itemNames;
        }

        public void setClasifyCode(String clasifyCode) {
            this.clasifyCode = clasifyCode;
        }

        public void setClasifyName(String clasifyName) {
            this.clasifyName = clasifyName;
        }

        public void setItemNames(String itemNames) {
            this.itemNames = itemNames;
        }
    }
}
