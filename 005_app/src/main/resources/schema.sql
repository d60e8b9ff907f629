-- Tables of the platform and of the OA parts. CREATE TABLE IF NOT EXISTS, so it runs at every start on H2 and MariaDB.

CREATE TABLE IF NOT EXISTS sys_operator (
    OID BIGINT NOT NULL PRIMARY KEY,
    Code VARCHAR(50) NOT NULL,
    Name VARCHAR(100),
    Password VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS BPM_Process (
    OID BIGINT NOT NULL PRIMARY KEY,
    ProcessKey VARCHAR(100) NOT NULL,
    VerID INT NOT NULL,
    Caption VARCHAR(200),
    Defination LONGTEXT,
    AlreadyDeploy INT DEFAULT 0
);

-- The operator to sign in with: code admin, password admin (stored as its SHA-256).
INSERT INTO sys_operator (OID, Code, Name, Password)
SELECT 1, 'admin', 'Administrator', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM sys_operator WHERE OID = 1);

-- 003_pageoffice
CREATE TABLE IF NOT EXISTS OA_Attachment (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Name VARCHAR(200),
    Path VARCHAR(500),
    UploadTime DATETIME
);
-- Electronic seals: a header per seal (enabled or not), a detail row per operator who may use it; Seal is the
-- image's path under the attachment data folder.
CREATE TABLE IF NOT EXISTS OA_Seal_H (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Name VARCHAR(100),
    Enable INT DEFAULT 1
);
CREATE TABLE IF NOT EXISTS OA_Seal_D (
    OID BIGINT NOT NULL PRIMARY KEY,
    SOID BIGINT,
    Sequence INT,
    OperatorID BIGINT,
    Seal VARCHAR(500)
);
