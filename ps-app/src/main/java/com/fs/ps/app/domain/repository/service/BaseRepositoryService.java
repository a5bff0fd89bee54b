/*
 * Common base of the repository services, the components that wrap a reactive repository for the
 * application services.
 */
package com.fs.ps.app.domain.repository.service;

public abstract class BaseRepositoryService {
}
