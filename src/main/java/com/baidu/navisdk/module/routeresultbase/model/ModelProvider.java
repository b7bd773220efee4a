/*
 * Keeps at most one RouteModel per class key and builds missing ones on demand. putModel prepares
 * a non-null model and then stores it under the given type, replacing any earlier entry. getModel
 * returns the stored entry when it is an instance of the requested type. Otherwise it asks the
 * factory to build one by reflection and caches it under its runtime class. Models built by the
 * factory are cached without a prepare call.
 */
package com.baidu.navisdk.module.routeresultbase.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.baidu.navisdk.util.common.LogUtil;

import java.util.Map;

/**
 * 描述：产出请求数据的类
 */
public class ModelProvider {
    /**
     * Class key to model; an ArrayMap, so each key holds one model.
     */
    private Map<Class<?>, RouteModel> mModels;

    private final ModelFactory mFactory;

    public ModelProvider() {
        mModels = new ArrayMap<>();
        mFactory = new DefaultModelFactory();
    }

    public <T extends RouteModel> void putModel(Class<T> type, T model) {
        // A null model is ignored and leaves any existing entry for the type in place.
        if (model == null) {
            return;
        }
        model.prepare();
        mModels.put(type, model);
    }

    public <T extends RouteModel> T getModel(Class<T> type) {
        RouteModel result = mModels.get(type);
        if (type.isInstance(result)) {
            // 根据之前的Map 处理传入的类
            return type.cast(result);
        } else {
            if (LogUtil.LOGGABLE) {
                LogUtil.e("ModelProvider", "get model, model is null, create new model, type = " + type);
            }
            // 拿不到model时，根据type使用反射(Class.newInstance()) 返回一个对象
            result = mFactory.createModel(type);
            // A factory may return null, and DefaultModelFactory does so when logging is off and
            // construction fails; nothing is cached then, so the next call tries again.
            if (result == null) {
                return null;
            }
            // Keyed by runtime class; with DefaultModelFactory that is type itself, so the next
            // getModel(type) finds it without reflection.
            mModels.put(result.getClass(), result);
            //noinspection unchecked
            return type.cast(result);
        }
    }


    /**
     * mFactory 功能：在ModelProvider中传入一个类的Class 返回该类
     */
    public interface ModelFactory {
        @Nullable
        <T extends RouteModel> T createModel(@NonNull Class<T> modelClass);
    }

    public static class DefaultModelFactory implements ModelFactory {

        @Nullable
        @Override
        public <T extends RouteModel> T createModel(@NonNull Class<T> aClass) {
            // newInstance needs a concrete class with an accessible no-argument constructor;
            // otherwise one of the two exceptions below is raised.
            try {
                // 反射，通过Class.newInstance() 方法返回一个对象
                //noinspection UnnecessaryLocalVariable，unchecked
                T result = aClass.newInstance();
                return result;
            } catch (InstantiationException e) {
                // With logging on, the failure is rethrown as RuntimeException, so the null return
                // is reached only with logging off.
                if (LogUtil.LOGGABLE) {
                    LogUtil.e("DefaultModelFactory", "create model InstantiationException, e = " + e);
                    throw new RuntimeException("Cannot create an instance of " + aClass, e);
                }
                return null;
            } catch (IllegalAccessException e) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e("DefaultModelFactory", "create model IllegalAccessException, e = " + e);
                    throw new RuntimeException("Cannot create an instance of " + aClass, e);
                }
                return null;
            }
        }
    }
}
