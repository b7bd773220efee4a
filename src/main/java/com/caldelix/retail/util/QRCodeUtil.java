/*
 * Holds a Gson TypeToken subclass that keeps QRBase<QRBindingRoom> as a runtime type for
 * deserialization.
 */
package com.caldelix.retail.util;

import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.domain.entity.QRBase;
import com.caldelix.retail.domain.entity.QRBindingRoom;

public class QRCodeUtil {

    static class BindingRoomType
            extends TypeToken<QRBase<QRBindingRoom>> {
    }
}
