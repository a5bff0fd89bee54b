/*
 * Feedback, listed by item and by author over a time range.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.FeedbackModel;

import java.time.LocalDateTime;
import java.util.Collection;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface IFeedbackCrudRepository extends ReactiveCrudRepository<FeedbackModel, Long> {
	/**
	 * Lists all feedback on one type of item, across all items.
	 */
	Flux<FeedbackModel> findAllByItemType(String itemType);

	/**
	 * Narrows the list to one item of that type.
	 */
	Flux<FeedbackModel> findAllByItemTypeAndItemId(String itemType, Long itemId);

	/**
	 * Between is inclusive at both ends. With DateUtils.dayStart and dayEnd as bounds, the whole
	 * first and last days are covered.
	 */
	Flux<FeedbackModel> findAllByCreatedDateBetweenAndEmployeeIdIn(LocalDateTime start, LocalDateTime end, Collection<Long> employeeIds);
}
