/*
 * Holds the flags e_invoiceFlag and specialInvoiceFlag as strings, on top of what BaseEntity
 * provides; nothing here converts or checks their values.
 */
package com.caldelix.retail.entity;

/**
 * 查询当前机构是否有专票
 */
public class SpecialTicketEntity extends BaseEntity{

        /**
         * The underscore is kept in getE_invoiceFlag and setE_invoiceFlag, so bean tools see the
         * property as e_invoiceFlag.
         */
        private String e_invoiceFlag;
        private String specialInvoiceFlag;

        public String getE_invoiceFlag() {
            return e_invoiceFlag;
        }

        public String getSpecialInvoiceFlag() {
            return specialInvoiceFlag;
        }

        public void setE_invoiceFlag(String e_invoiceFlag) {
            this.e_invoiceFlag = e_invoiceFlag;
        }

        public void setSpecialInvoiceFlag(String specialInvoiceFlag) {
            this.specialInvoiceFlag = specialInvoiceFlag;
        }

    @Override
    public String toString() {
        return "SpecialTicketEntity{" +
                "specialInvoiceFlag='" + specialInvoiceFlag + '\'' +
                '}';
    }
}
