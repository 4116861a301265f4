/*
 * Callback given a JPA EntityManager; MassPreparer names implementations of it.
 */
package br.com.lanvivan.testyourquery.util;

import javax.persistence.EntityManager;

public interface ScriptRunner {

    void run(EntityManager em);
}
