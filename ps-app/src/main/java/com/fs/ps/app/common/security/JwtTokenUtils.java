/*
 * Makes and reads the signed JSON web tokens given at login. The subject is the employee's code;
 * the secret (Base64, at least 256 bits) and the lifetime in seconds come from the settings.
 */
package com.fs.ps.app.common.security;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import java.security.Key;
import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JwtTokenUtils {

	private final Key key;
	private final long expirationSeconds;

	public JwtTokenUtils(@Value("${jwt.secret}") String secret, @Value("${jwt.expiration}") long expirationSeconds) {
		this.key = Keys.hmacShaKeyFor(Decoders.BASE64.decode(secret));
		this.expirationSeconds = expirationSeconds;
	}

	public String generateToken(String subject) {
		Date now = new Date();
		return Jwts.builder().setSubject(subject).setIssuedAt(now)
				.setExpiration(new Date(now.getTime() + expirationSeconds * 1000))
				.signWith(key).compact();
	}

	/**
	 * Answers the subject of a valid token; a forged, broken or expired one throws a JwtException.
	 */
	public String getSubject(String token) {
		return Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token).getBody().getSubject();
	}
}
