/*
 * Dex class loader that, once loadAllClass is called, registers the classes named in the static
 * shell config's bridge map with GcBridge and then checks that the loaded SDK matches this shell.
 * isInitialized becomes true only when that method reaches its end without returning early or
 * throwing.
 */
package com.quaveza.gcenter.update;

import com.quaveza.gcenter.GcBridge;
import com.quaveza.gcenter.GcShellConfig;
import com.quaveza.gcenter.GcShellVersion;
import com.quaveza.gcenter.MatchShellException;

import dalvik.system.DexClassLoader;

import java.util.Map;

/**
 * <> 自定义的类加载器, 用于加载后做一些初始化操作 </>
 * <br></br>
 */
public class GcDexClassLoader extends DexClassLoader {

    /**
     * Volatile, so other threads see the write made at the end of loadAllClass.
     */
    private volatile boolean isInitialized = false;

    public GcDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                            ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Returns early, leaving isInitialized false, when there is no config or no bridge map. A
     * missing class throws ClassNotFoundException and stops the loop, but entries already added
     * stay in GcBridge.
     */
    public void loadAllClass() throws MatchShellException, ClassNotFoundException {

        // 当前 config 为空,意味着无法进行反射调用
        GcShellConfig gcShellConfig = LoadRemote.gcShellConfig;
        if (gcShellConfig == null) {
            return;
        }

        // 当前桥接类的映射为空,意味着无须进行反射调用
        if (gcShellConfig.getBridgeClassMap() == null) {
            return;
        }


        //加载业务逻辑的全部类
        Map<Class, String> maps = LoadRemote.gcShellConfig.getBridgeClassMap();

        if (maps != null) {
            for (Map.Entry<Class, String> entry : maps.entrySet()) {
                GcBridge.ins()
                        .add(entry.getKey(), loadClass(entry.getValue()));
            }

        }

        // initSdkSuccessful runs before the version and market checks, so it fires even when a
        // check then throws. With no callback, both checks are skipped and the loader is still
        // marked initialized.
        if (LoadRemote.gcShellConfig.getConfigCallback() != null) {
            LoadRemote.gcShellConfig.getConfigCallback().initSdkSuccessful();

            //进行版本验证
            String version = LoadRemote.gcShellConfig.getConfigCallback().getShellVersion();
            String market = LoadRemote.gcShellConfig.getConfigCallback().getSdkMarket();

            // A version or market mismatch with the values the callback reports throws
            // MatchShellException, leaving isInitialized false.
            if (!GcShellVersion.shellVersion.equals(version)) {
                throw new MatchShellException("版本匹配异常");
            }

            if (!GcShellVersion.market.equals(market)) {
                throw new MatchShellException("market匹配异常");
            }
        }

        // 配置初始化完成
        isInitialized = true;

    }

}
