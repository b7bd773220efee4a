/* Stand-in for the Baidu navigation SDK's A/B test model: keeps the settings applied and the events recorded. */
package com.baidu.navisdk.module.abtest.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AbTestModelImpl implements AbTestModel {
    private final Bundle settings = new Bundle();
    private final List<String> events = new ArrayList<>();

    @Override
    public void applyBundle(Bundle bundle) {
        settings.putAll(bundle);
    }

    @Override
    public void recordEvent(String path, String event) {
        events.add(path + ":" + event);
    }
}
