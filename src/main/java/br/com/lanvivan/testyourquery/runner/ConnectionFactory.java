/*
 * Exposes both a JPA EntityManager and a JDBC Connection.
 */
package br.com.lanvivan.testyourquery.runner;

import java.sql.Connection;

import javax.persistence.EntityManager;

public interface ConnectionFactory {

    EntityManager getEntityManager();

    Connection getConnection();
}
