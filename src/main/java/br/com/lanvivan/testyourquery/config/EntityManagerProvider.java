/*
 * Supplies a JPA EntityManagerFactory together with its persistence unit name.
 */
package br.com.lanvivan.testyourquery.config;

import javax.persistence.EntityManagerFactory;

public interface EntityManagerProvider {

	EntityManagerFactory getEntityManagerFactory();

	String getPersistenceUnit();

}
