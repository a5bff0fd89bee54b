/*
 * Feedback on items. Creating a feedback also creates a PENDING request, with its own key, for each
 * employee asked to answer it. A request is read and answered only with its key, which reaches the
 * requested employee by the reminder mail, and is no longer answered after its expiry date.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.port.IFeedbackService;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.domain.model.FeedbackModel;
import com.fs.ps.app.domain.model.FeedbackRequestModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IFeedbackCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IFeedbackRequestCrudRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * All lookups by id go through findFeedback or findRequest, so an unknown id fails with
 * NotFoundException instead of completing empty; callers can rely on a value or an error, never an
 * empty result.
 */
@Service
public class FeedbackService implements IFeedbackService {

	@Autowired
	private IFeedbackCrudRepository feedbackCrudRepository;

	@Autowired
	private IFeedbackRequestCrudRepository feedbackRequestCrudRepository;

	@Autowired
	private IEmployeeCrudRepository employeeCrudRepository;

	@Autowired
	private MailService mailService;

	/**
	 * The feedback row is saved first because each request needs its generated id; requests are
	 * then saved one at a time in list order by concatMap, so for requestedEmployeeIds [7, 9] two
	 * saves run and the returned feedback carries a list of two requests. A null list is treated
	 * as empty, and a duplicate id yields two requests with different keys.
	 */
	@Override
	@Transactional
	public Mono<FeedbackModel> create(FeedbackRequest feedbackRequest) {
		FeedbackModel feedback = new FeedbackModel();
		// Active flag and createdDate are set only here; copy never touches them, so update keeps
		// them.
		feedback.setActive(true);
		feedback.setCreatedDate(LocalDateTime.now());
		return feedbackCrudRepository.save(copy(feedbackRequest, feedback))
				.flatMap(saved -> Flux.fromIterable(Optional.ofNullable(feedbackRequest.getRequestedEmployeeIds()).orElse(List.of()))
						.concatMap(employeeId -> {
							FeedbackRequestModel request = new FeedbackRequestModel();
							request.setFeedbackId(saved.getId());
							request.setEmployeeId(employeeId);
							request.setStatus("PENDING");
							// Every request gets the expiry of the create request; a null expiry
							// is accepted later as never expiring.
							request.setExpiryDate(feedbackRequest.getExpiryDate());
							// The key is a random UUID string and is later matched by exact,
							// case-sensitive equality in findRequest.
							request.setRequestKey(UUID.randomUUID().toString());
							return feedbackRequestCrudRepository.save(request);
						})
						.collectList()
						.map(requests -> {
							saved.setFeedbackRequests(requests);
							return saved;
						}));
	}

	/**
	 * Overwrites the fields set by copy, even with nulls, while active, createdDate and existing
	 * requests stay as they are; requestedEmployeeIds and expiryDate are ignored here. A null id
	 * fails with NotFoundException.
	 */
	@Override
	public Mono<FeedbackModel> update(FeedbackRequest feedbackRequest) {
		return findFeedback(feedbackRequest.getId())
				.flatMap(feedback -> feedbackCrudRepository.save(copy(feedbackRequest, feedback)));
	}

	@Override
	public Flux<FeedbackModel> list(String itemType, Long itemId) {
		// A null itemId widens the query to every item of the type.
		return itemId == null ? feedbackCrudRepository.findAllByItemType(itemType)
				: feedbackCrudRepository.findAllByItemTypeAndItemId(itemType, itemId);
	}

	@Override
	public Mono<FeedbackModel> getFeedbackById(Long feedbackId) {
		// The requests are queried only after the feedback is found, so an unknown id fails before
		// any request query runs.
		return findFeedback(feedbackId)
				.flatMap(feedback -> feedbackRequestCrudRepository.findAllByFeedbackId(feedbackId).collectList()
						.map(requests -> {
							feedback.setFeedbackRequests(requests);
							return feedback;
						}));
	}

	@Override
	public Mono<GeneralResponse> activateFeedback(Long feedbackId, Boolean isActive) {
		// The saved entity is discarded by thenReturn, but a save error still propagates in place
		// of the success response.
		return findFeedback(feedbackId)
				.flatMap(feedback -> {
					feedback.setActive(isActive);
					return feedbackCrudRepository.save(feedback);
				})
				.thenReturn(GeneralResponse.success(isActive ? "Feedback activated" : "Feedback deactivated"));
	}

	@Override
	public Mono<GeneralResponse> remove(Long feedbackId) {
		// Only the feedback row is passed to delete here; its requests are not touched by this
		// method.
		return findFeedback(feedbackId)
				.flatMap(feedbackCrudRepository::delete)
				.thenReturn(GeneralResponse.success("Feedback removed"));
	}

	@Override
	public Mono<FeedbackRequestModel> getFeedbackByRequestId(Long feedbackRequestId, String key) {
		// An unknown id gives NotFoundException, while a known id with a different key gives
		// INVALID_KEY.
		return findRequest(feedbackRequestId, key);
	}

	@Override
	public Mono<FeedbackRequestModel> updateFeedbackRequest(FeedbackRequestRequest feedbackRequestRequest, String key) {
		// The key is checked before the expiry, so a wrong key on an expired request reports
		// INVALID_KEY, not EXPIRED.
		return findRequest(feedbackRequestRequest.getId(), key)
				.filter(request -> request.getExpiryDate() == null || request.getExpiryDate().isAfter(LocalDateTime.now()))
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.EXPIRED)))
				.flatMap(request -> {
					// An answer overwrites any earlier one and the status becomes ANSWERED
					// whatever it was before.
					request.setAnswer(feedbackRequestRequest.getAnswer());
					request.setStatus("ANSWERED");
					request.setUpdatedDate(LocalDateTime.now());
					return feedbackRequestCrudRepository.save(request);
				});
	}

	@Override
	public Mono<FeedbackRequestModel> updateFeedbackByRequestStatus(Long feedbackRequestId, String status, Long employeeId, LocalDateTime expiryDate) {
		// Takes no key; employeeId is always overwritten, even with null, while the expiry changes
		// only when one is given.
		return findRequest(feedbackRequestId)
				.flatMap(request -> {
					request.setStatus(status);
					request.setEmployeeId(employeeId);
					if (expiryDate != null) request.setExpiryDate(expiryDate);
					request.setUpdatedDate(LocalDateTime.now());
					return feedbackRequestCrudRepository.save(request);
				});
	}

	@Override
	public Mono<GeneralResponse> remindFeedbackRequest(Long feedbackRequestId) {
		// The mail goes to the email of the request's employee, which must exist or
		// NotFoundException follows; the success response is returned only after the mail Mono
		// completes, so a send failure surfaces as an error.
		return findRequest(feedbackRequestId)
				.flatMap(request -> employeeCrudRepository.findById(request.getEmployeeId())
						.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)))
						.flatMap(employee -> mailService.send(employee.getEmail(), "Feedback reminder",
								"Your feedback is requested: request " + request.getId() + ", key " + request.getRequestKey()
										+ (request.getExpiryDate() == null ? "" : ", before " + request.getExpiryDate()))))
				.thenReturn(GeneralResponse.success("Reminder sent"));
	}

	@Override
	public Mono<GeneralResponse> removeFeedbackRequest(Long feedbackRequestId) {
		return findRequest(feedbackRequestId)
				.flatMap(feedbackRequestCrudRepository::delete)
				.thenReturn(GeneralResponse.success("Feedback request removed"));
	}

	/**
	 * Mutates and returns the same model, so create and update can chain it straight into save.
	 */
	private static FeedbackModel copy(FeedbackRequest feedbackRequest, FeedbackModel feedback) {
		feedback.setItemType(feedbackRequest.getItemType());
		feedback.setItemId(feedbackRequest.getItemId());
		feedback.setFeedbackTemplateId(feedbackRequest.getFeedbackTemplateId());
		feedback.setEmployeeId(feedbackRequest.getEmployeeId());
		feedback.setContent(feedbackRequest.getContent());
		return feedback;
	}

	private Mono<FeedbackModel> findFeedback(Long feedbackId) {
		// Mono.justOrEmpty turns a null id into empty, so it ends in NotFoundException without a
		// repository call.
		return Mono.justOrEmpty(feedbackId).flatMap(feedbackCrudRepository::findById)
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * Used by the methods that take no key; the id is passed to findById as given.
	 */
	private Mono<FeedbackRequestModel> findRequest(Long feedbackRequestId) {
		return feedbackRequestCrudRepository.findById(feedbackRequestId)
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}

	/**
	 * A null key never equals the stored key, so it fails with INVALID_KEY.
	 */
	private Mono<FeedbackRequestModel> findRequest(Long feedbackRequestId, String key) {
		return findRequest(feedbackRequestId)
				.filter(request -> request.getRequestKey().equals(key))
				.switchIfEmpty(Mono.error(new BaseException(BaseException.ErrorCode.INVALID_KEY)));
	}
}
