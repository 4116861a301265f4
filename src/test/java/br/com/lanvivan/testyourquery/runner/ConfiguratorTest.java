/*
 * Checks that a @Configurator method can supply the provider when the class has no
 * @DefaultConfiguration.
 */
package br.com.lanvivan.testyourquery.runner;

import static org.junit.Assert.assertEquals;

import br.com.lanvivan.testyourquery.annotations.*;
import br.com.lanvivan.testyourquery.config.EntityManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestYourQueryRunner.class)
public class ConfiguratorTest {

	@Dao
	RunnerTest.ItemDao dao;

	@Configurator
	public EntityManagerProvider provider() {
		return new RunnerTest.Provider();
	}

	@Test
	@MassPreparer(RunnerTest.Preparer.class)
	public void seesOnlyRowOfClass() {
		// Expects one row, the Preparer's, which holds only if rows written by tests sharing the
		// same factory were rolled back.
		assertEquals(1, dao.count());
	}
}
