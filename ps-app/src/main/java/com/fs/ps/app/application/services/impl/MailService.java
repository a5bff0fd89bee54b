/*
 * Sends plain text mails through the SMTP host of the settings, off the event loop.
 */
package com.fs.ps.app.application.services.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * The message is built when send is called, but nothing is sent until the returned Mono is
 * subscribed.
 */
@Component
public class MailService {

	@Autowired
	private JavaMailSender mailSender;

	/**
	 * Every mail uses this configured sender address.
	 */
	@Value("${app.mail.from}")
	private String from;

	public Mono<Void> send(String to, String subject, String text) {
		SimpleMailMessage message = new SimpleMailMessage();
		message.setFrom(from);
		message.setTo(to);
		message.setSubject(subject);
		message.setText(text);
		// JavaMailSender blocks, so the send runs on the boundedElastic scheduler; an exception it
		// throws becomes the error of the returned Mono.
		return Mono.fromRunnable(() -> mailSender.send(message)).subscribeOn(Schedulers.boundedElastic()).then();
	}
}
