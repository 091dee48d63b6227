/*
 * Loads one service bean by reflection and registers it in the AppContext for the given app key.
 * If a service for the interface is already in the registry it returns success at once. Otherwise
 * it reads the impl class's public static INSTANCE field or calls its no-arg constructor, runs its
 * init(AppContext) method when one exists, and registers the instance under the interface with the
 * given properties. Failures become a ResultCode: a missing class is logged and counted as
 * success, and any other exception becomes a code 10010 message.
 */
package com.alibaba.sdk.android.bean;

import com.alibaba.sdk.android.ConfigManager;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.app.AppContextManager;
import com.alibaba.sdk.android.message.Message;
import com.alibaba.sdk.android.message.MessageUtils;
import com.alibaba.sdk.android.trace.AliSDKLogger;
import com.taobao.tae.sdk.log.SdkCoreLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SDK的初始化器。
 */
public final class BeanLoader {

    /**
     * 加载SDK。
     *
     * @param appKey  App Key
     * @param intf    接口类
     * @param impl    实现类
     * @param service service
     * @return 返回码
     */
    public static ResultCode loadBean(String appKey, String intf, String impl, Map<String, String> service) {
        if (ConfigManager.DEBUG) {
            SdkCoreLog.d(intf, SdkCoreLog.content(LOGTAG, SdkCoreLog.getTimeUsed(intf), "success"));
        }
        try {
            // intfClz stays null when intf is null, which skips both the registry lookup and the
            // final registration, so the bean is only created and initialised.
            Class<?> intfClz = null;
            if (intf != null) {
                intfClz = Class.forName(intf);
                Object bean = com.alibaba.sdk.android.service.registry.ServiceRegistry.getService(intfClz, null);
                // A non-null bean means the interface is already served, so no second instance is
                // created or registered.
                if (bean != null)//说明该bean已经被加载好，可直接使用
                {
                    return ResultCode.SUCCESS;
                }
            }
            // 没找到
            Class<?> implClz = Class.forName(impl);
            Object beanInstance = null;
            try {
                // get(null) reads a static field, letting the impl class hand over its own
                // singleton instead of a new object.
                beanInstance = implClz.getField(BEAN_IMPL_SINGLETON).get(null);
            } catch (NoSuchFieldException e) {
                // 没找到 INSTANCE 字段, 则创建对象
                beanInstance = implClz.getConstructor().newInstance();
            }
            AppContext appContext = AppContextManager.INSTANCE.getAppContext(appKey);
            // init
            try {
                // getMethod finds only a public init whose single parameter is exactly AppContext.
                Method initMeth = implClz.getMethod(BEAN_IMPL_INIT_METHOD, AppContext.class);
                // For a void init, invoke returns null, so resultCode is null until the check
                // below replaces it; without that order, isSuccess would be called on null.
                // Exceptions thrown inside init arrive as InvocationTargetException.
                ResultCode resultCode = (ResultCode) initMeth.invoke(beanInstance, appContext);
                if (initMeth.getReturnType() == Void.TYPE) {
                    resultCode = ResultCode.SUCCESS;
                } else if (!resultCode.isSuccess()) {
                    // A failed init stops before registration, so a bean whose init reports
                    // failure is never registered.
                    return resultCode;
                }
            } catch (NoSuchMethodException e) {
                // 没找到 init() 方法
            }
            // Register
            if (intfClz != null) {
                // The same instance that init prepared is the one registered, with the caller's
                // service properties.
                appContext.registerService(new Class<?>[]{intfClz}, beanInstance, service);
            }
            if (ConfigManager.DEBUG) {
                SdkCoreLog.d(intf, SdkCoreLog.content(LOGTAG, SdkCoreLog.getTimeUsed(intf), "success"));
            }
            return ResultCode.SUCCESS;
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is only logged at info level, and the load still counts
            // as success.
            AliSDKLogger.i(LOGTAG, intf + "/" + impl + " is not available, the error message is " + e.getMessage());
            return ResultCode.SUCCESS;
        } catch (InvocationTargetException e) {
            // Unwraps the exception thrown by the constructor or init so the message carries that
            // cause rather than the reflection wrapper's.
            Message message = MessageUtils.createMessage(10010, e.getTargetException() != null ? e.getTargetException().getMessage() : e.getMessage());
            AliSDKLogger.log(LOGTAG, message, e);
            if (ConfigManager.DEBUG) {
                SdkCoreLog.d(intf, SdkCoreLog.content(LOGTAG, SdkCoreLog.getTimeUsed(intf), "failure"));
            }
            return ResultCode.create(message.code, message.message);
        } catch (Exception e) {
            // Covers other reflection failures, such as a missing constructor or an inaccessible
            // field, with the same 10010 code.
            Message message = MessageUtils.createMessage(10010, e.getMessage());
            AliSDKLogger.log(LOGTAG, message, e);
            if (ConfigManager.DEBUG) {
                SdkCoreLog.d(intf, SdkCoreLog.content(LOGTAG, SdkCoreLog.getTimeUsed(intf), "failure"));
            }
            return ResultCode.create(message.code, message.message);
        }
    }

    private static final String LOGTAG = "BeanLoader";

    private static final String BEAN_IMPL_SINGLETON = "INSTANCE";
    private static final String BEAN_IMPL_INIT_METHOD = "init";
}
