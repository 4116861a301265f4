/*
 * Tests that data from a preparer script and from a preparer class both land in the same
 * transaction. The script inserts id 2 and Preparer persists id 1, so the raw JDBC count and the
 * DAO count both give 2.
 */
package br.com.lanvivan.testyourquery.runner;

import static org.junit.Assert.assertEquals;

import br.com.lanvivan.testyourquery.annotations.*;
import br.com.lanvivan.testyourquery.config.EntityManagerProvider;
import br.com.lanvivan.testyourquery.util.ScriptRunner;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.persistence.*;

import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestYourQueryRunner.class)
@DefaultConfiguration(RunnerTest.Provider.class)
public class RunnerTest {

	@Dao
	ItemDao dao;

	@JDBCConnection
	Connection connection;

	@Test
	@MassPreparer(value = Preparer.class, script = "INSERT INTO Item VALUES (2)")
	public void seesRowsOfClassAndScript() throws Exception {
		ResultSet rows = connection.createStatement().executeQuery("SELECT COUNT(*) FROM Item");
		rows.next();
		assertEquals(2, rows.getInt(1));
		assertEquals(2, dao.count());
	}

	@Entity(name = "Item")
	public static class Item {
		/**
		 * Every new Item gets id 1, so persisting two Items in one test would collide on the key.
		 */
		@Id
		public int id = 1;
	}

	public static class ItemDao {
		private final EntityManager em;

		public ItemDao(EntityManager em) {
			this.em = em;
		}

		long count() {
			return em.createQuery("SELECT COUNT(i) FROM Item i", Long.class).getSingleResult();
		}
	}

	public static class Preparer implements ScriptRunner {
		public void run(EntityManager em) {
			em.persist(new Item());
		}
	}

	public static class Provider implements EntityManagerProvider {
		/**
		 * Built once when the class loads and shared by every test that uses Provider, so
		 * isolation between tests rests on the runner's rollback.
		 */
		static final EntityManagerFactory FACTORY = new Configuration().addAnnotatedClass(Item.class)
				.buildSessionFactory();

		public EntityManagerFactory getEntityManagerFactory() {
			return FACTORY;
		}

		public String getPersistenceUnit() {
			return "t";
		}
	}
}
