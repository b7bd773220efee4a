/* Stand-in for the Baidu navigation SDK's A/B test model: takes the test's settings and records events. */
package com.baidu.navisdk.module.abtest.model;

import android.os.Bundle;

public interface AbTestModel {
    void applyBundle(Bundle bundle);

    void recordEvent(String path, String event);
}
