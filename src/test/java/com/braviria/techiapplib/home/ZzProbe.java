package com.braviria.techiapplib.home;
import org.junit.Test;
public class ZzProbe extends com.braviria.AppHost {
    @Test public void p() { System.out.println("PROBE vm=" + System.getProperty("java.vm.name")); }
}
