/* Stand-in for the Baidu navigation SDK's A/B test source: the settings and the model of each test, by id. */
package com.baidu.navisdk.framework.interfaces;

import android.os.Bundle;

import com.baidu.navisdk.module.abtest.model.AbTestModel;

public interface AbTestInterface {
    Bundle getBundle(int testId);

    AbTestModel getModel(int testId);
}
