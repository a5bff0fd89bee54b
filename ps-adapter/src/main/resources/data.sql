INSERT INTO user_team (id, name) VALUES (1, 'Engineering'), (2, 'People') ON CONFLICT DO NOTHING;
SELECT setval('user_team_id_seq', GREATEST((SELECT MAX(id) FROM user_team), 1));

INSERT INTO employee (id, code, email, name, user_team_id) VALUES
    (1, 'E001', 'alice@ps.local', 'Alice Able', 1),
    (2, 'E002', 'bob@ps.local', 'Bob Baker', 1),
    (3, 'E003', 'carol@ps.local', 'Carol Chen', 2)
ON CONFLICT DO NOTHING;
SELECT setval('employee_id_seq', GREATEST((SELECT MAX(id) FROM employee), 1));
