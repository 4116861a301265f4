/*
 * Runs each JUnit 4 test method inside its own JPA transaction and rolls that transaction back
 * afterwards, so test data never outlives the test. createTestObject builds the test instance,
 * obtains an EntityManagerProvider, opens an EntityManager with a started transaction and fills
 * the @Dao and @JDBCConnection fields. The withAfters wrapper then calls beforeRunTest to load
 * @MassPreparer data, runs the test, and always calls afterRunTest. The entityManager and
 * connection fields are replaced for every test, so the calls must happen in that order.
 */
package br.com.lanvivan.testyourquery.runner;

import br.com.lanvivan.testyourquery.annotations.*;
import br.com.lanvivan.testyourquery.config.EntityManagerProvider;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.*;

public class TestYourQueryRunner extends BlockJUnit4ClassRunner implements Runner, ConnectionFactory {

	private EntityManager entityManager;

	private Connection connection;

	public TestYourQueryRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Object createTest() {
		return createTestObject();
	}

	public Object createTestObject() {
		try {
			Object test = getTestClass().getOnlyConstructor().newInstance();
			List<FrameworkMethod> configurators = getTestClass().getAnnotatedMethods(Configurator.class);
			// The first @Configurator method found on the test wins, and the class-level
			// @DefaultConfiguration is read only when there is none. If both are absent,
			// getAnnotation yields null and the failure surfaces as the IllegalStateException
			// below.
			EntityManagerProvider provider = configurators.isEmpty()
					? getTestClass().getAnnotation(DefaultConfiguration.class).value().newInstance()
					: (EntityManagerProvider) configurators.get(0).invokeExplosively(test);
			entityManager = provider.getEntityManagerFactory().createEntityManager();
			entityManager.getTransaction().begin();
			// Hands back the JDBC connection the Session itself uses, so plain SQL and JPA calls
			// share the open transaction and see each other's uncommitted rows.
			connection = entityManager.unwrap(Session.class).doReturningWork(c -> c);
			for (FrameworkField annotated : getTestClass().getAnnotatedFields()) {
				Field field = annotated.getField();
				field.setAccessible(true);
				if (field.isAnnotationPresent(Dao.class)) {
					// A @Dao field's type needs a public constructor taking a single
					// EntityManager.
					field.set(test, field.getType().getConstructor(EntityManager.class).newInstance(entityManager));
				}
				if (field.isAnnotationPresent(JDBCConnection.class)) {
					field.set(test, connection);
				}
			}
			return test;
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Statement withAfters(FrameworkMethod method, Object target, Statement statement) {
		// withAfters is applied around the @Before methods, the test and the @After methods, so
		// preparation runs before any @Before and the rollback runs after every @After.
		Statement test = super.withAfters(method, target, statement);
		return new Statement() {
			public void evaluate() throws Throwable {
				try {
					beforeRunTest(method);
					test.evaluate();
				} finally {
					afterRunTest();
				}
			}
		};
	}

	public void beforeRunTest(FrameworkMethod method) {
		MassPreparer preparer = method.getAnnotation(MassPreparer.class);
		if (preparer != null) {
			try {
				// An empty script means no SQL is run, but the preparer class is still invoked.
				if (!preparer.script().isEmpty()) {
					connection.createStatement().execute(preparer.script());
				}
				preparer.value().newInstance().run(entityManager);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Flushing writes persisted entities to the database now, so queries through the raw
			// connection can count them.
			entityManager.flush();
		}
	}

	public void afterRunTest() {
		// Rolling back instead of committing discards everything the preparer and the test wrote.
		entityManager.getTransaction().rollback();
		entityManager.close();
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public Connection getConnection() {
		return connection;
	}
}
