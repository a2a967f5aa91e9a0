package com.miralio.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to httpclient (android-all's stubs of that
 * package would otherwise be loaded first and break building a client), and the stub server to
 * the JVM's own loader, so that one server serves every sandbox.
 */
public class MiralioTestRunner extends RobolectricTestRunner {

    public MiralioTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Extends the default configuration, so Robolectric's own exclusions stay. A copy of
        // StubServer per sandbox would start with a null server and try to bind port 8765 again.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stubserver.").build();
    }
}
