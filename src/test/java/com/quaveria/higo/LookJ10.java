package com.quaveria.higo;

import org.junit.BeforeClass;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookJ10 extends CartTest {
    @BeforeClass
    public static void on() {
        CartTest.look = true;
    }
}
