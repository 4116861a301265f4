/*
 * Hooks around one JUnit test method, plus creating the test instance.
 */
package br.com.lanvivan.testyourquery.runner;

import org.junit.runners.model.FrameworkMethod;

public interface Runner {

    void beforeRunTest(FrameworkMethod method);

    void afterRunTest();

    Object createTestObject();

}
