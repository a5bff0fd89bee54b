CREATE TABLE IF NOT EXISTS user_team (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS employee (
    id BIGSERIAL PRIMARY KEY,
    code VARCHAR(64) NOT NULL UNIQUE,
    email VARCHAR(255) NOT NULL UNIQUE,
    name VARCHAR(255) NOT NULL,
    user_team_id BIGINT REFERENCES user_team (id),
    password VARCHAR(255),
    active BOOLEAN NOT NULL DEFAULT FALSE,
    activation_code VARCHAR(16),
    device_id VARCHAR(255) UNIQUE
);

CREATE TABLE IF NOT EXISTS employee_leave_transaction (
    id BIGSERIAL PRIMARY KEY,
    leave_transaction_id BIGINT,
    employee_id BIGINT REFERENCES employee (id),
    leave_type VARCHAR(64),
    from_date DATE NOT NULL,
    to_date DATE NOT NULL,
    days NUMERIC(6, 2),
    status VARCHAR(32),
    sync_status BOOLEAN NOT NULL DEFAULT FALSE,
    created_date TIMESTAMP
);

CREATE TABLE IF NOT EXISTS feedback_template (
    id BIGSERIAL PRIMARY KEY,
    name VARCHAR(255) NOT NULL,
    feedback_type VARCHAR(64) NOT NULL,
    user_team_id BIGINT,
    content TEXT,
    status VARCHAR(32),
    active BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS feedback (
    id BIGSERIAL PRIMARY KEY,
    item_type VARCHAR(64) NOT NULL,
    item_id BIGINT,
    feedback_template_id BIGINT,
    employee_id BIGINT NOT NULL,
    content TEXT,
    active BOOLEAN NOT NULL DEFAULT TRUE,
    created_date TIMESTAMP
);

CREATE TABLE IF NOT EXISTS feedback_request (
    id BIGSERIAL PRIMARY KEY,
    feedback_id BIGINT NOT NULL REFERENCES feedback (id) ON DELETE CASCADE,
    employee_id BIGINT NOT NULL,
    status VARCHAR(32),
    expiry_date TIMESTAMP,
    request_key VARCHAR(64) NOT NULL,
    answer TEXT,
    updated_date TIMESTAMP
);

CREATE TABLE IF NOT EXISTS schedule (
    id BIGSERIAL PRIMARY KEY,
    schedule_type VARCHAR(64) NOT NULL,
    report_type VARCHAR(64),
    item_id BIGINT,
    user_team_id BIGINT,
    frequency VARCHAR(128),
    recipients TEXT,
    active BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS host_health_status (
    id BIGSERIAL PRIMARY KEY,
    host VARCHAR(255) NOT NULL UNIQUE,
    status VARCHAR(16),
    message TEXT,
    checked_date TIMESTAMP
);
