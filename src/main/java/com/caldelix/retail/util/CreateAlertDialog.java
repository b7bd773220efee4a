package com.caldelix.retail.util;

public class CreateAlertDialog {
    /**
     * Package-private, so instances can only be made inside com.caldelix.retail.util.
     */
    CreateAlertDialog(){

    }
}
