/*
 * Starts the program: scans com.fs.ps, so the web adapter and the application core are joined
 * into one Spring Boot application.
 */
package com.fs.ps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.reactive.ReactiveUserDetailsServiceAutoConfiguration;

// Only BCrypt and the security context are used; no users are kept in memory.
@SpringBootApplication(exclude = ReactiveUserDetailsServiceAutoConfiguration.class)
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
