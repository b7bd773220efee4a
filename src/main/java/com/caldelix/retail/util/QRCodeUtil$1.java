package com.caldelix.retail.util;

import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.domain.entity.QRBase;
import com.caldelix.retail.domain.entity.QRBindingRoom;

/**
 * Subclassing TypeToken keeps QRBase<QRBindingRoom> as a generic supertype, so Gson can read the
 * full type at runtime.
 */
class QRCodeUtil$1
        extends TypeToken<QRBase<QRBindingRoom>> {
}
