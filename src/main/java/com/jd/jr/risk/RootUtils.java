/*
 * Reports whether an su binary exists in any of five system binary directories, caching the answer
 * in a static field.
 */
package com.jd.jr.risk;

import java.io.File;

public class RootUtils {

    private final static int ROOT_TRUE = 1;// 判定为Root
    private final static int ROOT_FALSE = 0;// 不是Root
    private final static int UNKNOWN = -1;
    private static final String ROOTCMD = "su";// 超级管理员命令
    private static int ISROOT = UNKNOWN;// Android手机是否Root,默认未知

	//支持的环境变量目录
	private static final String[] SYS_ENV_BASE_PATH = new String[]{
			"/system/bin/",
			"/system/xbin/",
			"/system/sbin/",
			"/sbin/",
			"/vendor/bin/"
	};

    /**
     * 判断系统 是否root
     *
     */
    public static boolean isRoot() {

        try {
            // Only a cached false returns at once; a cached true is not short-circuited, so the
            // directories are rescanned on each call while su is present.
            if (ISROOT == ROOT_FALSE) {
                return false;
            }
			for (int i = 0; i < SYS_ENV_BASE_PATH.length; i++) {
				String pathstr = SYS_ENV_BASE_PATH[i] + ROOTCMD;
				File f = new File(pathstr);
				if (f != null && f.exists()) {
					ISROOT = ROOT_TRUE;
					return true;
				}
			}
            ISROOT = ROOT_FALSE;
            return false;

        } catch (Throwable e) {
        }
        // An exception during the scan returns false without updating the cached state.
        return false;

    }
    public static void main(String[] args) {
    	System.out.println(isRoot());
	}
    
}
